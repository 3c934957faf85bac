/*
 * Five user actions, each given the server's video bean; only the download request returns
 * something, a JoinDownloadHubStatus.
 */
package com.tellenix.video.interfaces;

import com.tellenix.enumerate.JoinDownloadHubStatus;
import com.tellenix.video.model.OriginalVideoBean;

/**
 * What the user can do with one video's download.
 */
public interface HandleUserActionAble {

    JoinDownloadHubStatus handleUserActionDownlaod(OriginalVideoBean videoBean);

    void handleUserActionDelete(OriginalVideoBean videoBean);

    void handleUserActionResume(OriginalVideoBean videoBean);

    void handleUserActionPause(OriginalVideoBean videoBean);

    void handleUserActionErrorretry(OriginalVideoBean videoBean);
}
