/*
 * Holds a process-wide user id, null until some code assigns it.
 */
package com.nordano.neimenggaosuuser.loginstatue;

public  class UserInformationUtil {
   public static  String U_ID = null;//用户
}
