/*
 * Generic attachment whose typed data lives in the inherited extra Bundle. Subclasses mark public
 * fields with Key. Before parceling, putExtraInfo copies those fields into the Bundle by
 * reflection. After unparceling, loadToObject builds a subclass instance by reading them back out.
 * Only id and targetId travel as plain parcel fields, and mClazz decides whose public fields are
 * scanned in both directions.
 */
package com.htc.opensense.social.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Attachment extends Extra implements Parcelable {
	private static final String LOG_TAG = Attachment.class.getSimpleName();
	
	@Entry.PrimaryKey
	public String id;
	public String targetId; 
	
	/**
	 * The class whose Key fields are reflected over. The constructors, loadToObject and setClazz
	 * set it.
	 */
	Class<? extends Attachment> mClazz;
	
	public Attachment(Parcel in) {
		// When built through CREATOR, this is Attachment itself, and loadToObject later turns the
		// record into a subclass.
		mClazz = getClass();
		id = in.readString();
		targetId = in.readString();
		setExtra(in.readBundle());
	}
	
	public Attachment(Class<? extends Attachment> clazz) {
		mClazz = clazz;
	}
	
	public static List<Attachment> convertToList() {
		return new ArrayList<Attachment>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	
	public Class<? extends Attachment> getClazz() {
		return mClazz;
	}

	
	public String getId() {
		return id;
	}

	
	public String [] getModifiableKey() {
		return null;
	}

	
	public String getTargetId() {
		return targetId;
	}
	
	public Attachment loadToObject(Class<? extends Attachment> clazz) {
		try {
			mClazz = clazz;
			// Needs a no-argument constructor on clazz. An instantiation or access failure is
			// logged and the method returns null.
			Attachment ret = (Attachment)mClazz.newInstance();
			// getFields returns only public fields, inherited ones included, so only public Key
			// fields are copied.
			final Field[] fields = mClazz.getFields();
			for (Field f : fields) {
				final Class<?> fieldType = f.getType();
				
				final Key keyAnnotation = f.getAnnotation(Key.class);
				if (keyAnnotation != null) {
					if (fieldType == boolean.class) {
						// The primitive Bundle getters return their default, 0 or false, when the
						// key is missing.
						f.setBoolean(ret, getExtra().getBoolean(keyAnnotation.value()));
						// Each key is removed after it is read, so a second call on the same
						// Attachment gets defaults for those fields.
						getExtra().remove(keyAnnotation.value());
					} else if (fieldType == short.class) {
						f.setShort(ret, getExtra().getShort(keyAnnotation.value()));
						getExtra().remove(keyAnnotation.value());
					} else if (fieldType == int.class) {
						f.setInt(ret, getExtra().getInt(keyAnnotation.value()));
						getExtra().remove(keyAnnotation.value());
					} else if (fieldType == long.class) {
						f.setLong(ret, getExtra().getLong(keyAnnotation.value()));
						getExtra().remove(keyAnnotation.value());
					} else if (fieldType == float.class) {
						f.setFloat(ret, getExtra().getFloat(keyAnnotation.value()));
						getExtra().remove(keyAnnotation.value());
					} else if (fieldType == double.class) {
						f.setDouble(ret, getExtra().getDouble(keyAnnotation.value()));
						getExtra().remove(keyAnnotation.value());
					} else if (fieldType == byte[].class) {
						f.set(ret, getExtra().getByteArray(keyAnnotation.value()));
						getExtra().remove(keyAnnotation.value());
					} else {	
						// Strings, Profiles and other object types go through getExtraValue from
						// Extra.
						f.set(ret, getExtraValue(keyAnnotation.value()));
						getExtra().remove(keyAnnotation.value());
					}
				}
				
			}
			
			// Only id is copied onto the new object. targetId and any unmatched extras stay on
			// this one.
			ret.id = id;
			return ret;
		} catch (InstantiationException e) {
			Log.e(LOG_TAG, "InstantiationException", e);
		} catch (IllegalAccessException e) {
			Log.e(LOG_TAG, "InstantiationException", e);
		}
		
		return null;
	}
	
	public void putExtraInfo() {
		final Field[] fields = mClazz.getFields();
		for (Field f : fields) {
			final Class<?> fieldType = f.getType();
			final Key keyAnnotation = f.getAnnotation(Key.class);
			if (keyAnnotation != null) {				
				try {
					Log.d(LOG_TAG, "put " + f.getName()+""+f.get(this));
					// Strings are stored before the notNull check is reached, so notNull applies
					// only to fields that are not primitives, Strings or byte arrays.
					if (fieldType == String.class) {
						getExtra().putString(keyAnnotation.value(), (String)f.get(this));
						continue;
					} else if (fieldType == boolean.class) {
						getExtra().putBoolean(keyAnnotation.value(), f.getBoolean(this));
						continue;
					} else if (fieldType == short.class) {
						getExtra().putShort(keyAnnotation.value(), f.getShort(this));
						continue;
					} else if (fieldType == int.class) {
						getExtra().putInt(keyAnnotation.value(), f.getInt(this));
						continue;
					} else if (fieldType == long.class) {
						getExtra().putLong(keyAnnotation.value(), f.getLong(this));
						continue;
					} else if (fieldType == float.class) {
						getExtra().putFloat(keyAnnotation.value(), f.getFloat(this));
						continue;
					} else if (fieldType == double.class) {
						getExtra().putDouble(keyAnnotation.value(), f.getDouble(this));
						continue;
					} else if (fieldType == byte[].class) {
						getExtra().putByteArray(keyAnnotation.value(), (byte[])f.get(this));
						continue;
					} 

					final Object value = f.get(this);

					if (keyAnnotation.notNull() && value == null) {
						throw new NullPointerException(f.getName() + " cann't be null");
					}
					
					// Profile is the only supported object type. Any other type throws
					// IllegalArgumentException, which, unlike IllegalAccessException, is not
					// caught here.
					if (fieldType == Profile.class) {
						getExtra().putParcelable(keyAnnotation.value(), (Profile)value);
					} else {
						throw new IllegalArgumentException("Unsupported field type for column: " + fieldType.getName());
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}				
			}
		}
	}
	
	public void setClazz(Class<? extends Attachment> mClazz) {
		this.mClazz = mClazz;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
		
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(targetId);
		
		// Copies the fields into the Bundle first, so the Bundle written next includes them.
		putExtraInfo();
		dest.writeBundle(getExtra());
	}

	public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
		@Override
		public Attachment createFromParcel(Parcel in) {
			return new Attachment(in);
		}

		@Override
		public Attachment[] newArray(int size) {
			return new Attachment[size];
		}
	};
	
	@Target({ElementType.FIELD})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Key {
		String value();
		// Checked by putExtraInfo only for object-typed fields, where a null value throws
		// NullPointerException.
		boolean notNull() default false; // for object
	}
}
