package com.nordano.neimenggaosuuser.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//注解 ：在编译,类加载 运行时,将 元数据 附加到程序中.
//@Retention表示目标注释保留多久。如果注释类本身没有使用Retention注释，那么保存注释的默认值是RetentionPolicy.CLASS.
//RetentionPolicy:注释的生存期长度
//RetentionPolicy.CLASS，注释被保留到编译过程中，但是被虚拟机丢弃。(默认值)
//RetentionPolicy.SOURCE,注释仅存在于源码中，在class字节码文件中不包含。
//RetentionPolicy.RUNTIME,注释在运行期间保留，当类被虚拟机加载时，注释被保留在类文件中，所以可以通过反射机制读取注释的信息。
@Retention(RetentionPolicy.RUNTIME)//标识注释在运行期间保留。
//@Target表示注释可以修饰的位置。
//ElementType.ANNOTATION_TYPE可以给一个注释进行注解
//ElementType.CONSTRUCTOR可以给构造方法进行注解
//ElementType.FIELD可以给属性进行注解
//ElementType.LOCAL_VARIABLE可以给局部变量进行注解
//ElementType.METHOD可以给方法进行注解
//ElementType.PACKAGE可以给一个包进行注解
//ElementType.PARAMETER可以给一个方法内的参数进行注解
//ElementType.TYPE可以给类进行注解
@Target(ElementType.TYPE)
public @interface SimpleDesc {
    //注解的属性
    String title();


    //注解属性默认值
    public static final String empty = "";
    /**
     * Only title must be given; desc falls back to the empty constant. Annotations apply to types
     * only and are kept at runtime, so reflection can read both values.
     */
    String desc() default empty;


}
