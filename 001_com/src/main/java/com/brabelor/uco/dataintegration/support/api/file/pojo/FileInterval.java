package com.brabelor.uco.dataintegration.support.api.file.pojo;

/**
 * How a text file read in row-to-column mode is cut into keys and values. Without a
 * matchKeyRegex each line is split by the file's split character: the first part is the key and
 * the others are its values, one per record. With a matchKeyRegex each line is matched instead:
 * group 1 is the key and group 2 the value.
 */
public class FileInterval {

    /**
     * When null, each line is split by the split character; when set, the pattern must have group
     * 1 for the key and group 2 for the value.
     */
    private String matchKeyRegex;

    public FileInterval() {
    }

    public FileInterval(String matchKeyRegex) {
        this.matchKeyRegex = matchKeyRegex;
    }

    public String getMatchKeyRegex() {
        return matchKeyRegex;
    }

    public void setMatchKeyRegex(String matchKeyRegex) {
        this.matchKeyRegex = matchKeyRegex;
    }
}
