/*
 * Declares an empty public class with no fields or methods.
 */
package my.com.dranonex.PublicClassCall;

public class AddDeviceIdObject{
}
