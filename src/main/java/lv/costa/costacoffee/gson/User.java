/*
 * Empty class that declares no fields, constructors or methods.
 */
package lv.costa.costacoffee.gson;

public class User {
}
