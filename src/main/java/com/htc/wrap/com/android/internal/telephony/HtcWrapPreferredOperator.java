/*
 * Wraps PreferredOperator entries so callers read index, operatorNumeric and act through getters.
 * The static list converters turn a raw list of objects into wrappers: getOperatorList casts every
 * element, while getOperatorListSafely keeps only elements that are PreferredOperator. Both return
 * a new, non-null list, which is empty when the input is null.
 */
package com.htc.wrap.com.android.internal.telephony;

import com.android.internal.telephony.PreferredOperator;

import java.util.ArrayList;

public class HtcWrapPreferredOperator {

    private PreferredOperator mPreferredOperator;

    public HtcWrapPreferredOperator(PreferredOperator preferredOperator) {
        mPreferredOperator = preferredOperator;
    }

    /**
     * Anything that is not a PreferredOperator, null included, gets a freshly built default
     * PreferredOperator, so on this path the wrapped field is never null.
     */
    public HtcWrapPreferredOperator(Object o) {
        if (o instanceof PreferredOperator) {
            mPreferredOperator = (PreferredOperator) o;
        } else {
            mPreferredOperator = new PreferredOperator();
        }
    }

    public int getIndex() {
        return mPreferredOperator.index;
    }

    public String getOperatorNumeric() {
        return mPreferredOperator.operatorNumeric;
    }

    public int getAct() {
        return mPreferredOperator.act;
    }

    /**
     * Every element must be a PreferredOperator; any other type makes the cast throw
     * ClassCastException, and no list is returned.
     */
    public static ArrayList<HtcWrapPreferredOperator> getOperatorList(
            ArrayList<Object> operatorList) {
        return getOperatorListImplement(operatorList, false);
    }

    private static ArrayList<HtcWrapPreferredOperator> getOperatorListImplement(
            ArrayList<Object> operatorList, boolean isSafetyTransform) {
        ArrayList<HtcWrapPreferredOperator> operatorArrayList = null;
        if (operatorList != null) {
            final int size = operatorList.size();
            final int ZERO = 0;
            operatorArrayList = new ArrayList<HtcWrapPreferredOperator>();
            HtcWrapPreferredOperator preferredOperator =  null;
            for (int i = ZERO; i < size; i++) {
                preferredOperator = null;
                // Safe mode drops elements that fail instanceof, nulls included, so the output can
                // be shorter than the input: [op1, "x", null, op2] yields two wrappers, for op1
                // and op2.
                if (isSafetyTransform) {
                    final Object item = operatorList.get(i);
                    if (item instanceof PreferredOperator) {
                        preferredOperator = new HtcWrapPreferredOperator((PreferredOperator) item);
                    }
                } else {
                    preferredOperator = new HtcWrapPreferredOperator(
                        (PreferredOperator) operatorList.get(i));
                }
                if (preferredOperator != null) {
                    operatorArrayList.add(preferredOperator);
                }
            }
        } else {
            // A null input gives an empty list, never null.
            operatorArrayList = new ArrayList<HtcWrapPreferredOperator>();
        }
        return operatorArrayList;
    }

    public static ArrayList<HtcWrapPreferredOperator> getOperatorListSafely(
            ArrayList<Object> operatorList) {
        return getOperatorListImplement(operatorList, true);
    }
}
