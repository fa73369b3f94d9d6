// Stand-in for the marker annotation of the razerdp modules annotation processor
// (com.razerdp.annotations.modules.ServiceImpl), which is not served here. It marks a service
// implementation; com.welnofen.ServiceRegistry lists the marked classes by hand.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
