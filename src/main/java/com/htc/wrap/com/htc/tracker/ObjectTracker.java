package com.htc.wrap.com.htc.tracker;

import com.htc.htcjavaflag.HtcBuildFlag;

import java.util.WeakHashMap;

/**
 * create a tracker can track all objects that meet the key,
 * and can visit all objects by key at anytime.
 * Example:
 * 
 * ObjectTracker.getInstance().track(String key, new ObjectTracker.Visitor() {
 * 
 * public void visit() { ... }
 * 
 * });
 * 
 * ObjectTracker.getInstance().visit(key);
 * 
 */
public class ObjectTracker {
	/**
	 * Object Visitor.
	 */
	public interface Visitor {
		/**
		 * The call back function to visit.
		 */
		void visit();
	}

	/**
	 * The instance is created lazily on the first getInstance call and shared from then on.
	 */
	private static ObjectTracker sInstance = null;
	/**
	 * WeakHashMap holds keys weakly. Once a key is otherwise unreachable, its visitor set is
	 * dropped with it.
	 */
	private final WeakHashMap<Object, WeakHashSet<Visitor>> mVisitors;
	/**
	 * This holds visitors tracked while mKey is null. They are moved only by a later
	 * track(Visitor) call made with a key set.
	 */
	private final WeakHashSet<Visitor> mTempVisitors;
	/**
	 * This is the key used by track(Visitor) and remove(Visitor). It is changed only through
	 * setKey and may be null.
	 */
	private Object mKey;

	private ObjectTracker() {
		mKey = null;
		mVisitors = new WeakHashMap<Object, WeakHashSet<Visitor>>();
		mTempVisitors = new WeakHashSet<Visitor>();
	}

	/**
	 * Get the ObjectTracker instance.
	 * 
	 * @return An ObjectTracker instance.
	 */
	public static ObjectTracker getInstance() {
		if (null == sInstance) {
			sInstance = new ObjectTracker();
		}
		return sInstance;
	}

	/**
	 * remove the Visitor:object from the visitor list with the key. key is
	 * setted with setKey function.
	 * 
	 * @param object
	 *            Visit function call back object.
	 */

	public void remove(Visitor object) {
		synchronized (this) {
			try {
				// Nothing happens when no key is set or the key has no visitors. A visitor still
				// waiting in mTempVisitors is not removed.
				if (null != mKey && mVisitors.containsKey(mKey)) {
					WeakHashSet<Visitor> visitors = mVisitors.get(mKey);
					visitors.remove(object);
				}
			} catch (RuntimeException ex) {
				if (HtcBuildFlag.Htc_DEBUG_flag) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * set the current key.
	 * 
	 * @param key
	 *            object key.
	 */
	public void setKey(Object key) {
		synchronized (this) {
			mKey = key;
		}
	}

	/**
	 * track the Visitor:object for visit function call.
	 * 
	 * @param object
	 *            Visit function call back object.
	 */
	public void track(Visitor object) {
		synchronized (this) {
			try {
				if (null != mKey) {
					WeakHashSet<Visitor> visitors = null;
					if (!mVisitors.containsKey(mKey)) {
						visitors = new WeakHashSet<Visitor>();
						mVisitors.put(mKey, visitors);
					} else {
						visitors = mVisitors.get(mKey);
					}
					visitors.add(object);
					// Pending visitors join only the set of the key current at this call. setKey
					// alone does not flush them.
					if (mTempVisitors.size() > 0) {
						visitors.addAll(mTempVisitors);
						mTempVisitors.clear();
					}
				} else {
					mTempVisitors.add(object);
				}
			} catch (RuntimeException ex) {
				if (HtcBuildFlag.Htc_DEBUG_flag) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * track the Visitor:object for visit function call with key.
	 * 
	 * @param key
	 *            track object key.
	 * @param object
	 *            Visit function call back object.
	 */
	public void track(Object key, Visitor object) {
		synchronized (this) {
			// A null key is silently ignored. Unlike track(Visitor), this neither reads mKey nor
			// touches mTempVisitors.
			if (null != key) {
				try {
					WeakHashSet<Visitor> visitors = null;
					if (!mVisitors.containsKey(key)) {
						visitors = new WeakHashSet<Visitor>();
						mVisitors.put(key, visitors);
					} else {
						visitors = mVisitors.get(key);
					}
					visitors.add(object);
				} catch (RuntimeException ex) {
					if (HtcBuildFlag.Htc_DEBUG_flag) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * visit all Visitor objects that track with iVisit key.
	 * 
	 * @param iVisit
	 *            visit object key.
	 */
	public void visit(Object iVisit) {
		// Callbacks run while the tracker lock is held, so other threads block on track, remove
		// and setKey until every visitor returns.
		synchronized (this) {
			try {
				if (iVisit != null && mVisitors.containsKey(iVisit)) {
					WeakHashSet<Visitor> visitors = mVisitors.get(iVisit);
					for (Visitor visitor : visitors) {
						visitor.visit();
					}
				}
			} catch (RuntimeException ex) {
				if (HtcBuildFlag.Htc_DEBUG_flag) {
					ex.printStackTrace();
				}
			}
		}
	}
}
