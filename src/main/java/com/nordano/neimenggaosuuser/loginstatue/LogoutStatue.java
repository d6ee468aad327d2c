/*
 * Logged-out state, the one UserStatueManage starts in; doSomething is empty.
 */
package com.nordano.neimenggaosuuser.loginstatue;

import com.nordano.neimenggaosuuser.interfaces.IUserStatue;

public class LogoutStatue implements IUserStatue{
    @Override
    public void doSomething() {
    }
}
