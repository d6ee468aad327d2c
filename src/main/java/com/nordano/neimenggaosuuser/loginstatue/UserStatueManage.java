/*
 * Eagerly created singleton that holds the current IUserStatue. It starts in the logged-out state.
 * setUserStatue replaces the state for every caller that shares the instance.
 */
package com.nordano.neimenggaosuuser.loginstatue;

import com.nordano.neimenggaosuuser.interfaces.IUserStatue;

public class UserStatueManage {
     private IUserStatue userStatue;

    private static UserStatueManage sUserStatueManage = new UserStatueManage();
    /**
     * Private, so getInstance is the only way to reach the shared state.
     */
    private UserStatueManage(){
        userStatue = new LogoutStatue();
    }

    public static UserStatueManage getInstance(){
        return sUserStatueManage;
    }

    public IUserStatue getUserStatue() {
        return userStatue;
    }

    public void setUserStatue(IUserStatue userStatue) {
        this.userStatue = userStatue;
    }
}
