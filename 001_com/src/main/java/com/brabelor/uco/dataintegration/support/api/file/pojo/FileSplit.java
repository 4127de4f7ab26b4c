/*
 * Describes how a line is split. The no-argument constructor selects fixed-length fields and
 * leaves splitChar null. The String constructor selects delimiter splitting.
 */
package com.brabelor.uco.dataintegration.support.api.file.pojo;

public class FileSplit {

    private SplitEnum splitEnum;

    private String splitChar;

    public FileSplit() {
        this.splitEnum = SplitEnum.Fix;
    }

    public FileSplit(String splitChar) {

        this.splitEnum = SplitEnum.Char;
        String tempSplitChar = splitChar;
        // In regex syntax a bare | or . is special, so these two are wrapped in a character class
        // to match literally. Other delimiters are stored as given.
        if (tempSplitChar.equalsIgnoreCase("|")) {
            tempSplitChar = "[|]";
        }

        if (tempSplitChar.equalsIgnoreCase(".")) {
            tempSplitChar = "[.]";
        }

        this.splitChar = tempSplitChar;
    }

    public String getSplitChar() {
        return splitChar;
    }

    public boolean isFixLen() {
        return this.splitEnum == SplitEnum.Fix;
    }

    enum SplitEnum {

        Fix, Char

    }

}
