/*
 * Reports whether an IUserStatue object's runtime class is exactly the given LoginStatue class by
 * comparing fully qualified class names, so an instance of a subclass gives false.
 */
package com.nordano.utils;

import com.nordano.neimenggaosuuser.interfaces.IUserStatue;
import com.nordano.neimenggaosuuser.loginstatue.LoginStatue;

public class CompareClassUtil {

    public static boolean CompareClass(Class<LoginStatue> loginClass, IUserStatue userStatue) {
        boolean isSameClass = false;
        String className = loginClass.getName();
        String compareName = userStatue.getClass().getName();
        if (className.equals(compareName)) {
            isSameClass = true;
        }
        return isSameClass;
    }
}
