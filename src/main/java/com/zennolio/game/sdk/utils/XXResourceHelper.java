/*
 * Turns dotted resource paths of the form prefix.type.name, for example R.drawable.icon, into
 * resource values. getIdentifier asks the Resources table, while getResouceArray and getResource
 * both go through getResourceId, which reflects over the public inner classes of the package's R
 * class.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class XXResourceHelper {

	public static int getIdentifier(Context context, String pathString) {
		if(pathString != null){
			// The split limit of 3 keeps later dots in the name: a.string.b.c gives type string
			// and name b.c. Fewer than three parts, or a name the table lacks, yields 0.
			String[] paths = pathString.split("\\.", 3);
			if (paths.length == 3){
				return context.getResources().getIdentifier(paths[2], paths[1], context.getPackageName());
			}
		}
		return 0;
	}

	public static int[] getResouceArray(Context context, String pathString) {
		// pathString must be non-null here, and the found field must hold an int[], such as a
		// styleable array, or the cast throws.
		String[] paths = pathString.split("\\.", 3);
		if (paths.length == 3)
		{
			Object id = getResourceId(context, paths[2], paths[1]);
			if (id == null)
			{
				return new int[0];
			}
			return (int[])id;
		}

		return new int[0];
	}

	public static int getResource(Context context, String pathString)
	{
		int id = 0;
		String[] paths = pathString.split("\\.", 3);
		if (paths.length == 3)
		{
			Object ref = getResourceId(context, paths[2], paths[1]);
			if (ref != null)
			{
				// The found field must hold an int; no match or a failed reflection lookup gives
				// 0.
				return ((Integer)ref).intValue();
			}
		}

		return id;
	}

	/**
	 * 通过反射在 包名.R 的内部类中查找资源字段的值
	 */
	private static Object getResourceId(Context context, String field, String cls)
	{
		String packageName = context.getPackageName();
		// Any failure, including no class by this name, is printed and null returned; the first
		// field with a matching name is returned.
		String rClassName = packageName + ".R";
		try
		{
			Class rClass = Class.forName(rClassName);
			Class[] innerClasses = rClass.getClasses();
			int classCount = innerClasses.length;

			for (int i = 0; i < classCount; )
			{
				Class unitClass = innerClasses[i];
				if (unitClass.getSimpleName().equals(cls))
				{
					Field[] fieldList = unitClass.getFields();
					int size = fieldList.length;
					for (int j = 0; j < size; j++)
					{
						Field unit = fieldList[j];
						if (unit.getName().equals(field))
						{
							return unit.get(null);
						}
					}
				}

				i++;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
}
