package com.tellenix.enumerate;

/**
 * Result of asking the download manager to take a video into its queue.
 */
public enum JoinDownloadHubStatus {
    Success("已加入下载队列"),
    Failed("加入下载队列失败"),
    HasDownloaded("该视频已经下载过了"),
    NotEnoughMemory("存储空间不足，无法下载"),

    ;

    /**
     * str is the prompt text shown to the user for this result.
     */
    private final String str;

    JoinDownloadHubStatus(String str) {
        this.str = str;
    }

    /**
     * 提示文字
     */
    public String getStr() {
        return str;
    }
}
