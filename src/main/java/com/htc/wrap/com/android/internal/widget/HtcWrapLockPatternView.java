package com.htc.wrap.com.android.internal.widget;

import com.android.internal.widget.HtcIfLockPatternView;
import com.android.internal.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a wrapper class for HtcIfLockPatternView class
 *
 */
public class HtcWrapLockPatternView {

    //get wrapper of the constants used for set HtcIfLockPatternView mode
    public static final int DISPLAYMODE_ANIMATE = LockPatternView.DisplayMode.Animate.ordinal();
    /**
     * These constants are the running framework's DisplayMode ordinals, read at class load.
     * setDisplayMode and setPattern map them back through values(), so the two sides always agree.
     */
    public static final int DISPLAYMODE_CORRECT = LockPatternView.DisplayMode.Correct.ordinal();
    public static final int DISPLAYMODE_WRONG = LockPatternView.DisplayMode.Wrong.ordinal();


//-------------------- wrapper class for a cell ------------------------------
    public static class Cell{
        /**
         * May be null. In that case equals returns false, and hashCode, getRow and getColumn
         * return 0.
         */
        private LockPatternView.Cell cell = null;

        /**
         * Wraps the given framework cell without copying it.
         */
        public Cell(LockPatternView.Cell cell){
            this.cell = cell;
        }

        /**
         * @param row The row of the cell.
         * @param column The column of the cell.
         */
        public static Cell of(int row, int column) {
            // Each call returns a new wrapper. Two results for the same row and column compare
            // through the wrapped cells, never by wrapper identity.
            synchronized(Cell.class){
                return new Cell(LockPatternView.Cell.of(row, column));
            }
        }

        /**
         * other must be a Cell, or the cast throws ClassCastException. A wrapper holding null is
         * never equal to anything, not even itself.
         */
        @Override
        public boolean equals(Object _other) {
            if(_other == null)
                return false;

            if(this.cell == null)
                return false;

            Cell other = (Cell) _other;
            return this.cell.equals(other.cell);
        }

        /**
         * Matches equals: equal wrappers share the wrapped cell's hash, and a null-holding wrapper
         * hashes to 0.
         */
        @Override
        public int hashCode() {
            if(this.cell != null)
                return this.cell.hashCode();
            else
                return 0;
        }

        public LockPatternView.Cell getCell(){
            return this.cell;
        }

        public int getColumn() {
            if(this.cell != null)
                return this.cell.getColumn();
            else
                return 0;
        }

        public int getRow() {
            if(this.cell != null)
                return this.cell.getRow();
            else
                return 0;
        }
    }

// || *************************** wrap interface cast part ***************************
    /**
     * The parameters marked with "wrap" stands for the parameters that changed to use wrapped cell class
     * When callbacks are called, input translations will be done before transferred to normal app
     */
    public interface OnPatternListener {
        void onPatternStart();
        void onPatternCleared();
        /**
         * Every callback receives a freshly built list of fresh wrappers. Neither the list nor its
         * Cells stay the same objects from one callback to the next.
         */
        void onPatternCellAdded(List<Cell> wrap_pattern);
        void onPatternDetected(List<Cell> wrap_pattern);
    }

// || *************************** wrapper function part ***************************
    /**
     * There are two types of interfaces in the wrapper functions:
     * (a) Interface functions for methods in its original class
     *     Pass the application parameters to framework,
     *     input type of parameters will be translated to some type of framework's definition
     *
     * (b) Translation functions for translating application's input patterns to framework's pattern
     *     Take this pattern for framework's use,
     *     local type of source pattern to be translate to framework's definition type
     *
     */

    // ------------------ Interface functions for its original class ------------------
    public static void disableInput(LockPatternView lockPatternView){
        lockPatternView.disableInput();
    }

    /**
     * Each static forward casts to LockPatternView. A view of any other class throws
     * ClassCastException.
     */
    public static void enableInput(HtcIfLockPatternView lockPatternView){
        ((LockPatternView)lockPatternView).enableInput();
    }

    public static void setOnPatternListener(HtcIfLockPatternView lockPatternView,
                                              final OnPatternListener onPatternListener){

        // Adapts each framework callback to the given listener. A null listener goes unnoticed
        // until the first callback fires.
        final LockPatternView.OnPatternListener lockPatternListener =
                new LockPatternView.OnPatternListener() {
                    public void onPatternStart() {
                        onPatternListener.onPatternStart();
                    }
                    public void onPatternCleared() {
                        onPatternListener.onPatternCleared();
                    }
                    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

                        onPatternListener.onPatternCellAdded(
                                toWrapCellList(pattern));
                    }
                    public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
                        onPatternListener.onPatternDetected(
                                toWrapCellList(pattern));
                    }
                };

        ((LockPatternView)lockPatternView).setOnPatternListener(lockPatternListener);
    }

    public static boolean isEnabled(HtcIfLockPatternView lockPatternView){
        return ((LockPatternView)lockPatternView).isEnabled();
    }

    /**
     * display_mode_idx must be one of the DISPLAYMODE_ constants. Anything outside
     * 0..values().length-1 throws ArrayIndexOutOfBoundsException before the view is touched.
     */
    public static void setDisplayMode(HtcIfLockPatternView lockPatternView, int display_mode_idx){
        //get real value of display mode from its ordinal
        LockPatternView.DisplayMode real_mode = LockPatternView.DisplayMode.values()[display_mode_idx];
        ((LockPatternView)lockPatternView).setDisplayMode(real_mode);
    }

    public static void setEnabled(HtcIfLockPatternView lockPatternView, boolean enabled){
        ((LockPatternView)lockPatternView).setEnabled(enabled);
    }

    public static void setTactileFeedbackEnabled(HtcIfLockPatternView lockPatternView, boolean tactileFeedbackEnabled){
        ((LockPatternView)lockPatternView).setHapticFeedbackEnabled(tactileFeedbackEnabled);
    }

    public static void setPattern(HtcIfLockPatternView lockPatternView, int display_mode_idx, List<HtcWrapLockPatternView.Cell> wrap_pattern){


        // The list is converted before the mode lookup, so a bad index fails only after this
        // conversion.
        List<LockPatternView.Cell> real_input = toCellList(wrap_pattern);

        LockPatternView.DisplayMode real_mode = LockPatternView.DisplayMode.values()[display_mode_idx];
        ((LockPatternView)lockPatternView).setPattern(real_mode, real_input);
    }

    public static void clearPattern(HtcIfLockPatternView lockPatternView){
        ((LockPatternView)lockPatternView).clearPattern();
    }

    /**
     * delay is in milliseconds. removeCallbacks with the same Runnable cancels the post if it has
     * not run yet.
     */
    public static void postDelayed(HtcIfLockPatternView lockPatternView, Runnable action, int delay){
        ((LockPatternView)lockPatternView).postDelayed(action, delay);
    }

    public static void removeCallbacks(HtcIfLockPatternView lockPatternView, Runnable action){
        ((LockPatternView)lockPatternView).removeCallbacks(action);
    }

    // ------------------ Translation functions for patterns ------------------
    /**
     * For any input pattern which is in local type,
     * translation is need as it should be taken as in framework's type
     *
     */
    static List<LockPatternView.Cell> toCellList(List<HtcWrapLockPatternView.Cell> wrap_pattern){
        // Builds a new list in the same order. A null list or a null element throws
        // NullPointerException.
        List<LockPatternView.Cell> realPattern = new ArrayList<LockPatternView.Cell>();

        for(Cell wrap_cell:wrap_pattern){
            realPattern.add(wrap_cell.getCell());
        }
        return  realPattern;
    }

    static List<HtcWrapLockPatternView.Cell> toWrapCellList(List<LockPatternView.Cell> real_pattern){
        // Every framework cell, including a null one, gets a new wrapper. A null list throws
        // NullPointerException.
        List<HtcWrapLockPatternView.Cell> wrap_pattern
                                = new ArrayList<HtcWrapLockPatternView.Cell>();

        for(LockPatternView.Cell real_cell: real_pattern){
            wrap_pattern.add(new Cell(real_cell));
        }
        return  wrap_pattern;
    }

}
