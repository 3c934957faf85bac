package com.tellenix.enumerate;

import com.sytatia.escode.R;

/**
 * State of one video download. The state code is what the {@code downloadinfo} table keeps in
 * its {@code status} column; the first four follow the CC downloader's codes (wait 100,
 * download 200, pause 300, finish 400).
 */
public enum DownloadStatus {
    /**
     * These codes are stored in downloadinfo.status. Changing a number leaves stored rows with an
     * unknown code, and those then load as Paused.
     */
    Waiting(100, R.string.download_status_waiting, R.drawable.anim_download_btn_waiting),
    Downloading(200, R.string.download_status_downloading, R.drawable.anim_download_btn_downloading),
    Paused(300, R.string.download_status_paused, R.drawable.ic_resume),
    Finished(400, R.string.download_status_finished, R.drawable.ic_download_finish),
    Error(500, R.string.download_status_error, R.drawable.ic_redownload),
    /**
     * Error 500 and Canceled 600 are codes of this app only, beyond the downloader's four.
     */
    Canceled(600, R.string.download_status_canceled, R.drawable.ic_download),

    ;

    private final int stateCode;
    private final int strRes;
    private final int drawbleRes;

    DownloadStatus(int stateCode, int strRes, int drawbleRes) {
        this.stateCode = stateCode;
        this.strRes = strRes;
        this.drawbleRes = drawbleRes;
    }

    public int getStateCode() {
        return stateCode;
    }

    /**
     * 状态文字
     */
    public int getStrRes() {
        return strRes;
    }

    /**
     * 状态图标
     */
    public int getDrawbleRes() {
        return drawbleRes;
    }

    /**
     * An unknown code (for instance 0, the code of a record whose state was never set) gives
     * Paused, so such a record can be resumed by hand and never starts by itself.
     */
    public static DownloadStatus convertFromStatusCode(int stateCode) {
        for (DownloadStatus status : values()) {
            if (status.stateCode == stateCode) {
                return status;
            }
        }
        return Paused;
    }
}
