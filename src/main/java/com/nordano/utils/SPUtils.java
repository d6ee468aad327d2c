/*
 * Keeps a single private SharedPreferences file as a static key-value store. put picks the typed
 * setter from the runtime class of the value, and get picks the typed getter from the runtime
 * class of the default. A value must therefore be read back with a default of the same type it was
 * written with. Writes go through SharedPreferencesCompat, which calls Editor.apply by reflection
 * when it exists and otherwise commits. The helpers at the bottom store raw JSON strings, flags
 * and plain strings under fixed keys, and rebuild bean objects from the JSON with Gson.
 */
package com.nordano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordano.neimenggaosuuser.bean.CompanyBean;
import com.nordano.neimenggaosuuser.bean.OrganizationInfo;
import com.nordano.neimenggaosuuser.bean.PersonalInfo;
import com.nordano.neimenggaosuuser.bean.UseInfoBean;
import com.nordano.neimenggaosuuser.bean.VersionBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 
 * SharedPreferences的工具类
 */
public class SPUtils {
	/**
	 * Throwing here means the class is used only through its static methods; reflection or
	 * subclassing that reaches this constructor fails at once.
	 */
	public SPUtils() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 保存在手机里面的文件名
	 */
	public static final String FILE_NAME = "gaosuzhuanche_user_data";

	/**
	 * 
	 * @param context
	 * @param key
	 * @param object   String  Integer  Boolean  Float  Long 按原类型保存，其他类型按toString()保存
	 */
	public static void put(Context context, String key, Object object) {

		// Every method opens the same file name with MODE_PRIVATE, so all keys written by any
		// helper share one namespace.
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		// Changes collected on this editor take effect only when SharedPreferencesCompat.apply
		// runs at the end of the method.
		Editor editor = sp.edit();
		// 这只保存支持的类型，其他类型则按照String保存
		if (object instanceof String) {
			editor.putString(key, (String) object);

		} else if (object instanceof Integer) {

			editor.putInt(key, (Integer) object);

		} else if (object instanceof Boolean) {

			editor.putBoolean(key, (Boolean) object);

		} else if (object instanceof Float) {

			editor.putFloat(key, (Float) object);

		} else if (object instanceof Long) {

			editor.putLong(key, (Long) object);

		} else {

			// Any other type is stored as its string form, so a Double 1.5 is saved as "1.5" and
			// must later be read with a String default. A null object reaches this branch and
			// throws NullPointerException.
			editor.putString(key, object.toString());
		}
		//优先使用apply()提交，不可用时退回commit()
		SharedPreferencesCompat.apply(editor);
	}



	/**
	 * 
	 * 得到保存数据，类型不支持时直接返回默认值
	 * 
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */



	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		// The default's type, not the stored type, chooses the getter. Reading a key saved as
		// Boolean true with the default "" makes getString throw ClassCastException.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);  
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}

		// An unsupported default, such as a Double, or a null default is returned as is, and the
		// store is never read for it.
		return defaultObject;
	}


	/**
	 * 
	 * 移除某个key值已经对应的值
	 * 
	 * @param context
	 * @param key
	 */

	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Removing a key that is absent leaves the file unchanged.
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}




	/**
	 * 
	 * 清除所有数据
	 * 
	 * @param context
	 */

	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// This wipes every key in the file, including the saved user JSON, login flags, phone and
		// password.
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}




	/**
	 * 
	 * 查询某个key是否存在
	 * 
	 * @param context
	 * @param key
	 * @return
	 */

	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				context.MODE_PRIVATE);
		// Presence is reported whatever type the stored value has.
		return sp.contains(key);
	}




	/**
	 * 
	 * 返回所有的键值对
	 * 
	 * @param context
	 * @return
	 */

	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				context.MODE_PRIVATE);
		// The map holds each stored entry with its saved type, such as String, Integer or Boolean.
		return sp.getAll();
	}





	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 * 
	 *   
	 *
	 */
	private static class SharedPreferencesCompat {
		/**
		 * The lookup runs once when this nested class is first initialized. The field stays null
		 * when Editor has no public apply method.
		 */
		private static final Method sApplyMethod = findApplyMethod();




		/**
		 * 反射查找apply的方法
		 * 
		 * @return
		 */

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			Method method;
			try {
				Class clz = Editor.class;
				method = clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
				// A null method here sends every later write down the commit path in apply.
				method = null;
				e.printStackTrace();
			}
			return method;
		}

		public static void apply(Editor editor) {
			try {
				if (sApplyMethod != null) {
					// apply updates the in-memory values at once and writes to disk in the
					// background, and the return skips the synchronous commit.
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// This is reached when apply was not found or the reflective call failed. commit
			// writes synchronously, so the change is still saved.
			editor.commit();
		}
	}

    public static void saveUser(Context context, String jsonUser) {
        put(context, "userinfo", jsonUser);
    }

    public static UseInfoBean getUser(Context context) {
        // The default "" makes a missing key come back as an empty string instead of null.
        String useStr = get(context, "userinfo", "").toString();
        // A missing or empty entry yields a fresh empty bean. Malformed JSON makes Gson throw
        // JsonSyntaxException instead.
        if (TextUtils.isEmpty(useStr)) {
            return new UseInfoBean();
        } else {
            Gson gson = new Gson();
            return gson.fromJson(useStr, UseInfoBean.class);
        }
    }

    public static void savePersonalInfo(Context context, String jsonUser) {
        put(context, "personalinfo", jsonUser);
    }

    public static PersonalInfo getPersonalInfo(Context context) {
        // The same read-then-parse pattern as getUser is used, keyed by "personalinfo".
        String useStr = get(context, "personalinfo", "").toString();
        if (TextUtils.isEmpty(useStr)) {
            return new PersonalInfo();
        } else {
            Gson gson = new Gson();
            return gson.fromJson(useStr, PersonalInfo.class);
        }
    }

    public static void saveOrganizationInfo(Context context, String jsonUser) {
        put(context, "organizationinfo", jsonUser);
    }

    public static OrganizationInfo getOrganizationInfo(Context context) {
        // The same read-then-parse pattern is used, keyed by "organizationinfo".
        String useStr = get(context, "organizationinfo", "").toString();
        if (TextUtils.isEmpty(useStr)) {
            return new OrganizationInfo();
        } else {
            Gson gson = new Gson();
            return gson.fromJson(useStr, OrganizationInfo.class);
        }
    }

    public static void saveCompanyBean(Context context, String jsonUser) {
        put(context, "companybean", jsonUser);
    }

    public static CompanyBean getCompanyBean(Context context) {
        // The same read-then-parse pattern is used, keyed by "companybean".
        String useStr = get(context, "companybean", "").toString();
        if (TextUtils.isEmpty(useStr)) {
            return new CompanyBean();
        } else {
            Gson gson = new Gson();
            return gson.fromJson(useStr, CompanyBean.class);
        }
    }

    public static void saveLoginUser(Context context, String menu) {
        put(context, "saveLoginUser", menu);
    }

    public static String getLoginUser(Context context) {
        // "0" is returned when saveLoginUser was never called.
        return get(context, "saveLoginUser", "0").toString();
    }

    public static void saveOrganizationLogin(Context context, boolean bool) {
        put(context, "saveLoginOrganization", bool);
    }

    public static boolean getOrganizationLogin(Context context) {
        // The Boolean default makes get use getBoolean, so the cast holds as long as this key is
        // only written with a boolean.
        return (Boolean) get(context, "saveLoginOrganization", false);
    }

    public static void savePersonalLogin(Context context, boolean bool) {
        put(context, "savePersonalLogin", bool);
    }

    public static boolean getPersonalLogin(Context context) {
        return (Boolean) get(context, "savePersonalLogin", false);
    }

    public static void putLoginOutState(Context context, boolean loginState) {
        put(context, "LoginOutState", loginState);
    }

    public static boolean getLoginOutState(Context context) {
        return (Boolean) get(context, "LoginOutState", false);
    }

    public static void putPhone(Context context, String phoneStr) {
        put(context, "phoneNumber", phoneStr);
    }

    public static String getPhone(Context context) {
        // The cast relies on the "" default choosing getString, so the result is never null and is
        // "" when nothing was saved.
        return (String) get(context, "phoneNumber", "");
    }

    public static void putPassword(Context context, String pwdStr) {
        put(context, "password", pwdStr);
    }

    public static String getPassword(Context context) {
        return (String) get(context, "password", "");
    }

    public static void putHeadUrl(Context context, String headUrl) {
        put(context, "headUrl", headUrl);
    }

    public static String getHeadUrl(Context context) {
        return (String) get(context, "headUrl", "");
    }

    public static void putADUrl(Context context, String headUrl) {
        put(context, "ADUrl", headUrl);
    }

    public static String getADUrl(Context context) {
        return (String) get(context, "ADUrl", "");
    }

    public static void saveCommonInfo(Context context, String jsonUser) {
        // A null or empty argument is ignored, so the previously saved info stays in place instead
        // of being blanked.
        if (!TextUtils.isEmpty(jsonUser)) {
            put(context, "commoninfo", jsonUser);
        }
    }

    public static VersionBean getCommonInfo(Context context) {
        String useStr = get(context, "commoninfo", "").toString();
        if (TextUtils.isEmpty(useStr)) {
            // With nothing saved, callers get an empty VersionBean instead of null.
            return new VersionBean();
        } else {
            Gson gson = new Gson();
            return gson.fromJson(useStr, VersionBean.class);
        }
    }

    public static void saveSex(Context context, String sex) {
        // As in saveCommonInfo, an empty value never overwrites a stored one.
        if (!TextUtils.isEmpty(sex)) {
            put(context, "sex", sex);
        }
    }

    public static String getSex(Context context) {
        return get(context, "sex", "").toString();
    }
    public static void saveContactPhone(Context context, String phone) {
        if (!TextUtils.isEmpty(phone)) {
            put(context, "ContactPhone", phone);
            // The static field is updated only on a non-empty save. A value loaded through
            // getContactPhone does not set it.
            IntentKeyUtil.servicephone = phone;
        }
    }

    public static String getContactPhone(Context context) {
        return get(context, "ContactPhone", "").toString();
    }
}
