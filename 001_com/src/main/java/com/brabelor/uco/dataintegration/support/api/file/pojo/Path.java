package com.brabelor.uco.dataintegration.support.api.file.pojo;

/**
 * Where a source is read from: the full path of a file, or for database sources the JSON of
 * the data source settings.
 */
public class Path {

    private String filePath;
    /**
     * For database sources this holds the JSON of the data source settings. The one-argument
     * constructor leaves it null, as for a file source.
     */
    private String dataSource;

    public Path() {
    }

    public Path(String filePath) {
        this.filePath = filePath;
    }

    public Path(String filePath, String dataSource) {
        this.filePath = filePath;
        this.dataSource = dataSource;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
