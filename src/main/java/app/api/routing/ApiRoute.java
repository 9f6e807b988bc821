/*
 * Runtime-retained annotation that tags an element with one ApiType value.
 */
package app.api.routing;

import com.evnevik.customer.data.api.ApiType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiRoute {
    ApiType value();
}
