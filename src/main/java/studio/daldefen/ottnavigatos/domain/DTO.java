package studio.daldefen.ottnavigatos.domain;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation marks a class used as data transfer object.
 */
@Retention(RetentionPolicy.CLASS)
public @interface DTO {
}
