package com.htc.people.plugin;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 
 * A helper class for list adapters. Users can create an ItemViewProxy that
 * suits their particular item layout and assign a view a value in this class.
 */
public class ItemViewProxy {
    private final static String LOG_TAG = ItemViewProxy.class.getSimpleName();

    private boolean mBackdoor = false;
    private boolean mInflateExterior = false;

    @Deprecated
    public static void setUrlDrawableSpansCallback(CharSequence text, DrawableTextCallback cb) {

    }

    public static class Action {
        public String methodName = null;
        public Class<?> type = null;
        public Object value = null;
        public Action() {
        }
        public Action(String methodName, Class<?> type, Object value) {
            this.methodName = methodName;
            this.type = type;
            this.value = value;
        }

        private static ArrayList<Action> pool = new ArrayList<Action>();

        /**
         * <p>Invokes action, speeds up operation by caching the previous used method to invoke.</>
         *
         * @param root The root View to call the method specified in action.
         */
        void apply(View root) {
            Class<? extends View> c = root.getClass();

            // The outer map is read and written under its own lock, while each per-class map is
            // guarded by locking that map.
            HashMap<String, Method> components = null;
            synchronized(mMap) {
                components = mMap.get(c);
            }

            Method method = null;
            NoSuchMethodException notFound;
            String key = this.methodName + "#" + this.type;
            try {
                if (components == null) {
                    method = c.getMethod(this.methodName, this.type);
                    components = new HashMap<String, Method>();
                    components.put(key, method);
                    synchronized(mMap) {
                        mMap.put(c, components);
                    }
                } else {
                    method = components.get(key);
                    if (method == null) {
                        method = c.getMethod(this.methodName, this.type);
                        synchronized(components) {
                            components.put(key, method);
                        }
                    }
                }
                if (this.methodName.equals("setText") && root instanceof TextView) {
                    TextView textView = (TextView)root;
                    DrawableTextCallback cb = new DrawableTextCallback(textView);
                    ItemViewProxy.setUrlDrawableSpansCallback(textView.getText(), null);
                    method.invoke(root, this.value);
                    ItemViewProxy.setUrlDrawableSpansCallback(textView.getText(), cb);
                    return;
                }
                // Method.invoke unboxes wrapper values, so a boxed int from setInt reaches a
                // primitive int parameter.
                method.invoke(root, this.value);
                return;
            } catch(SecurityException e) {
                throw new ViewProxyException(e);
            } catch(NoSuchMethodException e) {
                // Fall back to a method whose single parameter accepts the value
                notFound = e;
            } catch(IllegalArgumentException e) {
                throw new ViewProxyException(e);
            } catch(IllegalAccessException e) {
                throw new ViewProxyException(e);
            } catch(InvocationTargetException e) {
                throw new ViewProxyException(e);
            }
            
            // getMethod matches the declared parameter type exactly, so an Action from setObject
            // with an anonymous listener class fails there. This scan instead takes any public
            // one-argument method of that name whose parameter accepts the value. A null value
            // accepts the first such method that getMethods returns.
            Method[] ms = c.getMethods();
            for (Method m : ms) {
                Class<?>[] ts = m.getParameterTypes();
                // isInstance is false for primitive parameter types, so boxed primitives never
                // match here and must resolve through the exact getMethod lookup above.
                if (m.getName().equals(this.methodName) && ts.length == 1
                        && (this.value == null || ts[0].isInstance(this.value))) {
                    try {
                        m.invoke(root, this.value);
                        // The class may be missing from the cache because getMethod threw before
                        // the first put, so the per-class map is created here.
                        if(components == null) {
                            components = new HashMap<String, Method>();
                            synchronized(mMap) {
                                mMap.put(c, components);
                            }
                        }
                        synchronized(components) {
                            // The cache is keyed by method name and parameter type. A later Action
                            // with the same name and type on the same view class reuses this
                            // method.
                            components.put(key, m);
                        }
                        return;
                    } catch(IllegalArgumentException e) {
                        throw new ViewProxyException(e);
                    } catch(IllegalAccessException e) {
                        throw new ViewProxyException(e);
                    } catch(InvocationTargetException e) {
                        throw new ViewProxyException(e);
                    }
                }
            }
            // Nothing matched, so the original NoSuchMethodException is rethrown as the cause.
            throw new ViewProxyException(notFound);
        }

        /**
         * <p>Cache the methods that have been invoked(if only one parameter and parameter type matched).</>
         */
        private static HashMap<Class<? extends View>, HashMap<String, Method>> mMap = new HashMap<Class<? extends View>, HashMap<String, Method>>();

        /**
         * Takes the oldest pooled instance when one exists. Every field is overwritten, so no
         * state carries over from earlier use.
         */
        static Action obtain(String methodName, Class<?> type, Object value) {
            Action action = null;
            synchronized(pool) {
                if(pool.size() > 0) {
                    action = pool.remove(0);
                }
            }
            if(action == null) {
                action = new Action();
            }
            action.methodName = methodName;
            action.type = type;
            action.value = value;
            return action;
        }

        /**
         * Fields are nulled before pooling so the pool holds no references to views, listeners or
         * text. The instance must not be used after this call.
         */
        void recycle() {
            this.methodName = null;
            this.type = null;
            this.value = null;
            synchronized(pool) {
                pool.add(this);
            }
        }

        public String getMethodName() {
            return methodName;
        }

        public void setMethodName(String methodName) {
            this.methodName = methodName;
        }

        public Class<?> getType() {
            return type;
        }

        public void setType(Class<?> type) {
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }

    HashMap<Integer, LinkedList<Action>> attrs = null;

    /**
     * Instances come only from obtain(), which may hand back a recycled proxy.
     */
    private ItemViewProxy() {
        attrs = new HashMap<Integer, LinkedList<Action>>();
    }

    /**
     * Actions for one view id run in the order they were added. Adding the same method twice
     * applies both in turn, and the later value wins.
     */
    private void addAction(int viewId, Action action) {
        LinkedList<Action> records = attrs.get(viewId);
        if (records == null) {
            records = new LinkedList<Action>();
            attrs.put(viewId, records);
        }
        records.add(action);
    }
	
	private int layout_id;

    /**
     * <p>
     * Apply data to a view in the item view hierarchy.
     * </p>
     * 
     * @param root
     *            The root View to apply the data to.
     */
    public void apply(View root, HostListAdapter.ViewHolder holder) {
        // A null root is ignored without error.
        if (root == null) {
            return;
        }

        // The order across view ids follows HashMap iteration and is not defined, so actions on
        // different views must not depend on each other.
        for (Integer viewId : attrs.keySet()) {
            View target =null;
            // The holder caches looked-up child views by id, so findViewById runs once per id for
            // a reused item view. A view that is not found is never cached and is searched again
            // next time.
            if (holder != null && holder.mHeldViews != null) {
                if (holder.mHeldViews.containsKey(viewId)) {
                    target = holder.mHeldViews.get(viewId);
                } else {
                    target = root.findViewById(viewId);
                    if (target != null) {
                        holder.mHeldViews.put(viewId, target);
                    }
                }
            } else {
                target = root.findViewById(viewId);
            }
            // Every recorded view id must exist under root, otherwise the whole apply fails.
            if (target == null) {
                throw new ViewProxyException("View " + viewId + " not found");
            }
            LinkedList<Action> actions = attrs.get(viewId);
            for (Action action : actions) {
                action.apply(target);
            }
        }
    }

    public static class ViewProxyException extends RuntimeException {
        private static final long serialVersionUID = -1716580266092132220L;

        public ViewProxyException(String msg) {
            super(msg);
        }

        public ViewProxyException(Exception e) {
            super(e);
        }
    }

    /**
     * <p>
     * Provides an instance of ItemViewProxy.
     * </p>
     * 
     * @return an instance of ItemViewProxy.
     */
    public static ItemViewProxy obtain() {
        ItemViewProxy proxy = null;
        synchronized(pool) {
            if(pool.size() > 0) {
                proxy = pool.remove(0);
            } else {
                proxy = new ItemViewProxy();
            }
        }
        return proxy;
    }

    private static ArrayList<ItemViewProxy> pool = new ArrayList<ItemViewProxy>();

    /**
     * <p>
     * Recycles this ItemViewProxy to save. It is preferred that this function
     * is invoked after you use the ItemViewProxy, for caching the previous
     * ItemViewProxy.
     * </p>
     */
    public void recycle() {
        // Every Action goes back to the Action pool, so lists obtained earlier from getViewActions
        // are emptied as well.
        for (LinkedList<Action> actions : attrs.values()) {
            for(Action a : actions) {
                a.recycle();
            }
            actions.clear();
        }
        attrs.clear();
        // -1 marks that no item layout is set.
        layout_id = -1;
        mBackdoor = false;
        mInflateExterior = false;
        synchronized(pool) {
            pool.add(this);
        }
    }

    /**
     * <p>
     * Sets the item view's layout.
     * </p>
     * 
     * @param viewId
     *            The layout ID to fill the data.
     */
    public void setItemLayout(int viewId) {
        // The value stored here is a layout id, not a view id.
        this.layout_id = viewId;
    }
	
	/**
     * <p>
     * Get the item layout.
     * </p>
     */
	public int getItemLayoutId(){
		return layout_id;
	}

    /**
     * <p>
     * Get the recorded actions, keyed by view id.
     * </p>
     */
    public HashMap<Integer, LinkedList<Action>> getViewActions() {
        // This returns the live map, not a copy, and it is emptied by recycle().
        return attrs;
    }

    /**
     * 
     * @param root
     *            To get TextView.
     * @param txt
     *            Parameter for setText().
     */
    public void setTextViewText(int root, CharSequence txt) {
        setCharSequence(root, "setText", txt);
    }

    /**
     * 
     * @param root
     *            To get the view.
     * @param color
     *            Parameter for setTextColor().
     */
    public void setTextColor(int root, int color) {
        setInt(root, "setTextColor", color);
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param visibility
     *            Parameter for setVisibility().
     */
    public void setViewVisibility(int root, int visibility) {
        setInt(root, "setVisibility", visibility);
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param listener
     *            Parameter for setOnTouchListener().
     */
    public void setOnTouchListener(int root, OnTouchListener listener) {
        setObject(root, "setOnTouchListener", listener);
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param listener
     *            Parameter for setOnClickListener().
     */
    public void setOnClickListener(int root, OnClickListener listener) {
        setObject(root, "setOnClickListener", listener);
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param value
     *            Parameter for the method that type is byte.
     */
    public void setByte(int root, String method, byte value) {
        addAction(root, Action.obtain(method, byte.class, value));
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param value
     *            Parameter for the method that type is short.
     */
    public void setShort(int root, String method, short value) {
        addAction(root, Action.obtain(method, short.class, value));
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param value
     *            Parameter for the method that type is int.
     */
    public void setInt(int root, String method, int value) {
        addAction(root, Action.obtain(method, int.class, value));
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param value
     *            Parameter for the method that type is long.
     */
    public void setLong(int root, String method, long value) {
        addAction(root, Action.obtain(method, long.class, value));
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param value
     *            Parameter for the method that type is float.
     */
    public void setFloat(int root, String method, float value) {
        addAction(root, Action.obtain(method, float.class, value));
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param value
     *            Parameter for the method that type is double.
     */
    public void setDouble(int root, String method, double value) {
        addAction(root, Action.obtain(method, double.class, value));
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param value
     *            Parameter for the method that type is char.
     */
    public void setChar(int root, String method, char value) {
        addAction(root, Action.obtain(method, char.class, value));
    }

    /**
     * setNullity : add a null parameter for target method
     *
     * @param viewId
     * @param methodName
     * @param clazz:
     *            parameter type
     */
    public void setNullity(int viewId, String methodName, Class<?> clazz) {
        // This records a null argument with an explicit parameter type, which setObject cannot do
        // because it needs value.getClass().
        addAction(viewId, Action.obtain(methodName, clazz, null));
    }

    /**
     *
     * @param root
     *            To get the view.
     * @param value
     *            Parameter for the method that type is Boolean.
     */
    public void setBoolean(int root, String method, boolean value) {
        // These two names only set flags on this proxy and never record an Action for a view.
        if (method.equals("setBackdoor")) {
            mBackdoor = value;
        } else if (method.equals("setInflateExterior")) {
            mInflateExterior = value;
        } else {
            addAction(root, Action.obtain(method, boolean.class, value));
        }
    }

    /**
     * <p> The getBoolean() is able to access two fields <code>mBackdoor</code> and 
     * <code>mInflateExterior</code>. You may set a boolean value for them 
     * by the <code>setBackdoor</code> or <code>setInflateExterior</code> method name.</>
     *
     * @param method
     */
    public final boolean getBoolean(String method) {
        // The keys here are "backdoor" and "inflateExterior", not the setter names used in
        // setBoolean. Any other name returns false.
        if (method.equals("backdoor")) {
            return mBackdoor;
        } else if(method.equals("inflateExterior")) {
            return mInflateExterior;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * Action to set a CharSequence for the target method if the passed value is
     * instanceof {@link CharSequence}
     * </p>
     *
     * @param viewId
     *            View id: The target view in the item.
     * @param method
     *            Method name to invoke.
     * @param value
     *            The value to apply.
     */
    public void setCharSequence(int viewId, String method, CharSequence value) {
        addAction(viewId, Action.obtain(method, CharSequence.class, value));
    }

    /**
     * <p>
     * Action to set an Object for the target method, typed by the value's class.
     * </p>
     *
     * @param viewId
     *            View id: The target view in the item.
     * @param method
     *            Method name to invoke.
     * @param value
     *            The value to apply.
     */
    public void setObject(int viewId, String method, Object value) {
        // The recorded type is the runtime class of value, so a null value throws
        // NullPointerException here. Use setNullity for null values.
        addAction(viewId, Action.obtain(method, value.getClass(), value));
    }

}
