/*
 * Common type for the login and logout states swapped by UserStatueManage.
 */
package com.nordano.neimenggaosuuser.interfaces;

public  interface IUserStatue {
    public abstract void doSomething();
}
