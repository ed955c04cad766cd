package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Answer to UserManager.login, on the main thread.
 */
public interface LoginListener {

    /**
     * @param userId    the new user's guid
     * @param user      the new session
     * @param from      the login account (phone number or platform user id)
     * @param username  the text to show: the server's message when the result is
     *                  ApiConstants.RESULT_SHOW_MESSAGE, else the nickname
     * @param taskModel the server's answer
     */
    void onLoginSuccess(String userId, PlatformType platform, UserItem user, String from, String username,
            TaskModel taskModel);

    void onLoginFailure(String userId, PlatformType platform, String token, String error);
}
