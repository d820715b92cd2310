/*
 * Declares an empty public class with no fields or methods.
 */
package cn.pelnemex.engine;

public class LaunchConfig {
}
