/*
 * Gives a single shared instance that resolves named temporary folders under ./tmp, relative to
 * the working directory.
 */
package aroma1997.backup.common.util;

import java.io.File;

public final class Environment {

	private static final Environment ENV = new Environment();

	private Environment(){
	}

	public static Environment getEnv(){
		return ENV;
	}

	/**
	 * ./tmp/name, which is not created here.
	 */
	public File getTmpDir(String name){
		return new File("./tmp", name);
	}
}
