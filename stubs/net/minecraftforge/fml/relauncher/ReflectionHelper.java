/**
 * Stand-in for Forge 1.12.2's reflection helper: the first of the given names is used.
 */
package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelper {

	private static Field field(Class<?> classToAccess, String name) throws ReflectiveOperationException{
		Field field = classToAccess.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@SuppressWarnings("unchecked")
	public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String... fieldNames){
		try {
			return (T) field(classToAccess, fieldNames[0]).get(instance);
		} catch(ReflectiveOperationException e){
			// Failure comes as a plain RuntimeException, where Forge throws
			// UnableToAccessFieldException.
			throw new RuntimeException(e);
		}
	}

	public static <T, E> void setPrivateValue(Class<? super T> classToAccess, T instance, E value, String... fieldNames){
		try {
			field(classToAccess, fieldNames[0]).set(instance, value);
		} catch(ReflectiveOperationException e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * methodObfName is ignored and only methodName is looked up.
	 */
	public static Method findMethod(Class<?> clazz, String methodName, String methodObfName, Class<?>... parameterTypes){
		try {
			Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
			method.setAccessible(true);
			return method;
		} catch(NoSuchMethodException e){
			throw new RuntimeException(e);
		}
	}
}
