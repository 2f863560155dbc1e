/*
 * Holds precomputed animation data for a weather timeline: phase names and durations, plus three
 * nested holders of keyframe tables, point tables and delays for showers, snow and thunder. Each
 * holder builds its tables in a static initializer from times given by Timeline and Dripping, with
 * coordinates written in dp. Each holder's init() then converts its PointF objects from dp to
 * pixels in place, and a flag makes later calls do nothing. SnowProp.init() also fills the
 * per-flake keyframe arrays, which stay null until it runs, so init() has to be called before
 * those tables are read.
 */
package com.htc.android.animation.timeline.weather;

import android.animation.Keyframe;
import android.graphics.PointF;

import com.htc.android.animation.timeline.Timeline;

public class Constants {
	public static final String ANIM_NAME_INTRO = "intro";
	public static final String ANIM_NAME_LOOP = "loop";
	public static final String ANIM_NAME_RESUME = "resume";
	public static final String ANIM_NAME_OUTRO = "outro";
	
	/**
	 * Both phase durations come from Timeline.calculateDuration, so they are in whatever unit that
	 * method returns; the loop phase is meant to play ANIM_LOOP_REPEAT_COUNT more times.
	 */
	static final int ANIM_DURATION_INTRO = Timeline.calculateDuration(0, 0, 0, 20);
	static final int ANIM_DURATION_LOOP = Timeline.calculateDuration(0, 10, 9, 12);
	static final int ANIM_LOOP_REPEAT_COUNT = 2;
	
	/**
	 * This is the only opacity field that is not final, so other code in the package can change
	 * the start value that the fade constants below assume.
	 */
	static float ANIM_OPACITY_START = 0.0f;
	static final float ANIM_OPACITY_END = 1.0f;
	static final float ANIM_OPACITY_FOG = 0.4f;
	
	/**
	 * One drop moves from POS_FROM to POS_TO, down and to the left in screen coordinates since y
	 * grows downward. It has three variants: the full schedule, a rain schedule that replays its
	 * first part at doubled time fractions, and an ending that covers only part of the path. Its
	 * time fractions come from Dripping, and its points become pixels once init() runs.
	 */
	static final class ShowerProp {
		static final Keyframe[] POSITIONS;
		static final Keyframe[] OPACITIES;
		static final Keyframe[] OPACITIES_RAIN;
		static final Keyframe[] POSITIONS_RAIN;
		static final Keyframe[] POSITIONS_END;
		static final Keyframe[] OPACITIES_END;
		/**
		 * These three objects are placed directly into the position keyframes below, so when
		 * init() rewrites their fields it changes every keyframe that uses them.
		 */
		private static final PointF POS_FROM;
		private static final PointF POS_TO;
		private static final PointF POS_END;
		/**
		 * Set once the in-place dp-to-pixel conversion has run; init() checks it so the points are
		 * never scaled twice.
		 */
		private static boolean inited = false;
		
		/**
		 * DELAY_MS holds twelve offsets from Timeline.calculateTime and DELAY_MS_END holds six;
		 * neither list is sorted.
		 */
		static final int[] DELAY_MS;
		static final int[] DELAY_MS_END;
		
		static {
			POS_FROM = new PointF(30.5f, -45.95f);
			POS_TO = new PointF(-3.0499992f, 17.05f);
			// POS_END lies 45% of the way from POS_FROM to POS_TO, worked out in dp. For x: 30.5 +
			// (-3.05 - 30.5) * 0.45 ≈ 15.40. For y: -45.95 + (17.05 + 45.95) * 0.45 = -17.6.
			POS_END = new PointF(POS_FROM.x + (POS_TO.x - POS_FROM.x) * 0.45f, 
							POS_FROM.y + (POS_TO.y - POS_FROM.y) * 0.45f);
					
			// Each cycle moves POS_FROM to POS_TO, and the next keyframe brings the drop back to
			// POS_FROM. The cycles start at (0,0), (1,0), (2,10), (3,10), (4,20), (5,20) and
			// (7,5), the same points where OPACITIES rises to 1, so the way back happens while the
			// drop is hidden. The last two keyframes both hold POS_TO, so the drop rests there
			// until the end.
			POSITIONS = new Keyframe[] {
				Keyframe.ofObject(0.0f, POS_FROM),
				Keyframe.ofObject(Dripping.normalizeTime(0, 20), POS_TO),
				Keyframe.ofObject(Dripping.normalizeTime(1, 0), POS_FROM),
				Keyframe.ofObject(Dripping.normalizeTime(1, 20), POS_TO),
				Keyframe.ofObject(Dripping.normalizeTime(2, 10), POS_FROM),
				Keyframe.ofObject(Dripping.normalizeTime(3, 0), POS_TO),
				Keyframe.ofObject(Dripping.normalizeTime(3, 10), POS_FROM),
				Keyframe.ofObject(Dripping.normalizeTime(4, 0), POS_TO),
				Keyframe.ofObject(Dripping.normalizeTime(4, 20), POS_FROM),
				Keyframe.ofObject(Dripping.normalizeTime(5, 10), POS_TO),
				Keyframe.ofObject(Dripping.normalizeTime(5, 20), POS_FROM),
				Keyframe.ofObject(Dripping.normalizeTime(6, 10), POS_TO),
				Keyframe.ofObject(Dripping.normalizeTime(7, 5), POS_FROM),
				Keyframe.ofObject(Dripping.normalizeTime(7, 25), POS_TO),
				Keyframe.ofObject(Dripping.normalizeTime(8, 0), POS_TO),
			};
			// In each cycle the drop is fully visible from its start, stays at 1, and reaches 0 at
			// the POS_TO time of POSITIONS. A keyframe at 0 made with normalizePreTime, using the
			// same arguments as the next cycle's start, keeps the drop hidden across the gap, so
			// the rise back to 1 happens only between that pair. In the last cycle the fade ends
			// at normalizePreTime(7, 25) instead.
			OPACITIES = new Keyframe[] {
				Keyframe.ofFloat(Dripping.normalizeTime(0, 0), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(0, 15), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(0, 20), 0.0f),
				Keyframe.ofFloat(Dripping.normalizePreTime(1, 0), 0.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(1, 0), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(1, 15), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(1, 20), 0.0f),
				Keyframe.ofFloat(Dripping.normalizePreTime(2, 10), 0.0f),
				Keyframe.ofFloat(Dripping.normalizeTime(2, 10), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(2, 25), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(3, 0), 0.0f),
				Keyframe.ofFloat(Dripping.normalizePreTime(3, 10), 0.0f),
				Keyframe.ofFloat(Dripping.normalizeTime(3, 10), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(3, 25), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(4, 0), 0.0f),
				Keyframe.ofFloat(Dripping.normalizePreTime(4, 20), 0.0f),
				Keyframe.ofFloat(Dripping.normalizeTime(4, 20), 1.0f),
				Keyframe.ofFloat(Dripping.normalizeTime(5, 5), 1.0f),
				Keyframe.ofFloat(Dripping.normalizeTime(5, 10), 0.0f),
				Keyframe.ofFloat(Dripping.normalizePreTime(5, 20), 0.0f),
				Keyframe.ofFloat(Dripping.normalizeTime(5, 20), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(6, 5), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(6, 10), 0.0f), 
				Keyframe.ofFloat(Dripping.normalizePreTime(7, 5), 0.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(7, 5), 1.0f), 
				Keyframe.ofFloat(Dripping.normalizeTime(7, 20), 1.0f),
				Keyframe.ofFloat(Dripping.normalizePreTime(7, 25), 0.0f),
				Keyframe.ofFloat(Dripping.normalizeTime(8, 0), 0.0f),
			};
			
			// This uses only the first four cycles of POSITIONS, each time fraction multiplied by
			// 2.0f, so the same sequence takes twice the share of the animation.
			POSITIONS_RAIN = new Keyframe[] {
				Keyframe.ofObject(0.0f, POS_FROM), 
				Keyframe.ofObject(2.0f * Dripping.normalizeTime(0, 20), POS_TO), 
				Keyframe.ofObject(2.0f * Dripping.normalizeTime(1, 0), POS_FROM), 
				Keyframe.ofObject(2.0f * Dripping.normalizeTime(1, 20), POS_TO), 
				Keyframe.ofObject(2.0f * Dripping.normalizeTime(2, 10), POS_FROM), 
				Keyframe.ofObject(2.0f * Dripping.normalizeTime(3, 0), POS_TO), 
				Keyframe.ofObject(2.0f * Dripping.normalizeTime(3, 10), POS_FROM), 
				Keyframe.ofObject(2.0f * Dripping.normalizeTime(4, 0), POS_TO), 
			};
			
			// This matches the first four cycles of OPACITIES, with the same 2.0f scaling as
			// POSITIONS_RAIN so that fades stay lined up with the moves.
			OPACITIES_RAIN = new Keyframe[] {
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(0, 0), 1.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(0, 15), 1.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(0, 20), 0.0f),
				Keyframe.ofFloat(2.0f * Dripping.normalizePreTime(1, 0), 0.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(1, 0), 1.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(1, 15), 1.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(1, 20), 0.0f),
				Keyframe.ofFloat(2.0f * Dripping.normalizePreTime(2, 10), 0.0f),
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(2, 10), 1.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(2, 25), 1.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(3, 0), 0.0f),
				Keyframe.ofFloat(2.0f * Dripping.normalizePreTime(3, 10), 0.0f),
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(3, 10), 1.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(3, 25), 1.0f), 
				Keyframe.ofFloat(2.0f * Dripping.normalizeTime(4, 0), 0.0f),
			};
			
			// A straight move over the whole fraction range, from the start point to the 45%
			// point, so this ending shows only part of the fall.
			POSITIONS_END = new Keyframe[] {
				Keyframe.ofObject(0.0f, POS_FROM), 
				Keyframe.ofObject(1.0f, POS_END), 
			};
			
			// The drop is hidden up to fraction 0.29, turns fully visible over the short 0.29–0.3
			// span, and stays visible to the end.
			OPACITIES_END = new Keyframe[] {
				Keyframe.ofFloat(0.0f, 0.0f), 
				Keyframe.ofFloat(0.29f, 0.0f), 
				Keyframe.ofFloat(0.3f, 1.0f), 
				Keyframe.ofFloat(1.0f, 1.0f), 
			};
			
			DELAY_MS = new int[] { 
				Timeline.calculateTime(1, 4), 
				Timeline.calculateTime(0, 13), 
				Timeline.calculateTime(1, 19), 
				Timeline.calculateTime(0, 28), 
				Timeline.calculateTime(1, 9), 
				Timeline.calculateTime(0, 18), 
				Timeline.calculateTime(1, 24), 
				Timeline.calculateTime(1, 3),
				Timeline.calculateTime(0, 29),
				Timeline.calculateTime(0, 8),
				Timeline.calculateTime(1, 14),
				Timeline.calculateTime(0, 23),
			};
			
			DELAY_MS_END = new int[] {
				Timeline.calculateTime(0, 5), 
				Timeline.calculateTime(0, 20), 
				Timeline.calculateTime(0, 10), 
				Timeline.calculateTime(0, 21), 
				Timeline.calculateTime(0, 0), 
				Timeline.calculateTime(0, 15)
			};
		}
		
		/**
		 * Converts POS_FROM, POS_TO and POS_END once from dp to pixels. POS_END was worked out in
		 * dp in the static block, so it is converted on its own like the two endpoints and is not
		 * computed again from them.
		 */
		static final void init() {
			// The conversion overwrites the values it reads, so without this guard a second call
			// would multiply the already converted pixel values again.
			if (!inited) {
				POS_FROM.x = Timeline.dpToPx(POS_FROM.x);
				POS_FROM.y = Timeline.dpToPx(POS_FROM.y);
				POS_TO.x = Timeline.dpToPx(POS_TO.x);
				POS_TO.y = Timeline.dpToPx(POS_TO.y);
				
				POS_END.x = Timeline.dpToPx(POS_END.x);
				POS_END.y = Timeline.dpToPx(POS_END.y);
				
				inited = true;
			}
		}
	}
	
	/**
	 * Snow data has three parts: thirteen flakes that fall on a staggered schedule measured
	 * against ANIM_DURATION, three ending flakes at fixed points, and one cold-snow track measured
	 * against COLD_SNOW_DURATION. The static block builds the fixed tables in dp. init() builds
	 * each flake's keyframes from START_DELAY, X_POS, SCALE and ROTATE, then converts the shared
	 * points to pixels.
	 */
	static final class SnowProp {
		/**
		 * SNOW_DURATION is how long one flake falls, ANIM_DURATION is the total that every flake's
		 * fraction is measured against, and ENDING_DURATION is a quarter of ANIM_DURATION.
		 */
		static final int SNOW_DURATION;
		private static final int COLD_SNOW_DURATION;
		static final int ANIM_DURATION;
		static final int ENDING_DURATION;
		
		/**
		 * NUM_SNOWS must equal the length of START_DELAY, X_POS, SCALE and ROTATE, because init()
		 * indexes all four with the same i from 0 to NUM_SNOWS - 1.
		 */
		static final int NUM_SNOWS = 13;
		static final int NUM_COLD_SNOW = 3;
		static final int NUM_ENDING = 3;
		/**
		 * There is one scale for each ending flake, three in all, the same count as NUM_ENDING and
		 * each *_END point table.
		 */
		static final float[] SCALES_END = {
			0.18f, 0.25f, 0.23f
		};
		static final Keyframe[] OPACITIES_END;
		/**
		 * Per-flake tables indexed [flake][key]. The static block allocates them with widths 3, 4,
		 * 3 and 5, but only init() fills them, so every entry is null until then.
		 */
		static final Keyframe[][]  POSITIONS;
		static final Keyframe[][] OPACITIES;
		static final Keyframe[][] SCALES;
		static final Keyframe[][] ROTATIONS;
		/**
		 * Each table has three dp points, converted to pixels by init(). Each PointF is a new
		 * object holding a copy of an X_POS value, so converting it leaves X_POS unchanged.
		 */
		static final PointF[] POSITIONS_END;
		static final PointF[] POSITIONS_RAIN_MIXED_END;
		static final PointF[] POSITIONS_SNOW_MIXED_END;
		/**
		 * The cold-snow track uses a single set of keyframes. Its time fractions come from
		 * fractionizeColdTime, and its position keyframes hold the COLD_XY objects themselves.
		 */
		static Keyframe[] POSITIONS_M;
		static final Keyframe[] OPACITIES_M;
		static final Keyframe[] SCALES_M;
		static final Keyframe[] ROTATIONS_M;
		/**
		 * Three start offsets, the same count as NUM_COLD_SNOW.
		 */
		static final int[] DELAY_M;
		
		/**
		 * Each pair holds {scale reached at KEY1_TIME, scale at the end of the fall}; in both
		 * pairs the end scale is about 1.5 times the first.
		 */
		private static final float[][] SCALE_VALUES;
		/**
		 * These are in dp. Each flake drifts X_DIFF sideways while falling from Y_FROM to Y_TO, a
		 * drop of 124.2 - 73.0 = 51.2 dp.
		 */
		private static final float X_DIFF = -3.5f;
		private static final float Y_FROM = 73.0f;
		private static final float Y_TO = 124.2f;
		private static final float Y_END = 98.6f;
		/**
		 * Each flake's start time, in the same unit as ANIM_DURATION, because fractionize divides
		 * by it.
		 */
		private static final int[] START_DELAY;
		/**
		 * These are offsets from each flake's own start: the flake has faded in by KEY1_TIME and
		 * starts to fade out at KEY2_TIME.
		 */
		private static final int KEY1_TIME;
		private static final int KEY2_TIME;
		private static final float[] X_POS;
		private static final float[][] SCALE;
		private static final float[] ROTATE;
		/**
		 * COLD_ANCHOR and COLD_XY are converted to pixels in place by init(). COLD_XY holds three
		 * start/end pairs, one for each cold-snow fall.
		 */
		static PointF[] COLD_ANCHOR;
		private static PointF[] COLD_XY;
		private static boolean inited = false;
		
		static {			
			// ANIM_DURATION must be set before ENDING_DURATION reads it. The division by 4 is an
			// integer division and drops any remainder.
			ANIM_DURATION = Timeline.calculateTime(9, 29);
			ENDING_DURATION = ANIM_DURATION / 4;
			
			SNOW_DURATION = Timeline.calculateDuration(0, 20, 3, 8);
			KEY1_TIME = Timeline.calculateDuration(0, 20, 1, 0);
			KEY2_TIME = Timeline.calculateDuration(0, 20, 2, 8);
			
			// Two scale profiles, shared by reference in SCALE; the rows are never changed.
			SCALE_VALUES = new float[][] {
				{0.083f, 0.125f}, 
				{0.1f, 0.15f}, 
			};
			
			// Thirteen start times in increasing order, so each flake starts after the one before
			// it.
			START_DELAY = new int[NUM_SNOWS];
			START_DELAY[0] = Timeline.calculateTime(0, 20);
			START_DELAY[1] = Timeline.calculateTime(1, 7);
			START_DELAY[2] = Timeline.calculateTime(1, 22);
			START_DELAY[3] = Timeline.calculateTime(2, 8);
			START_DELAY[4] = Timeline.calculateTime(2, 25);
			START_DELAY[5] = Timeline.calculateTime(3, 9);
			START_DELAY[6] = Timeline.calculateTime(3, 24);
			START_DELAY[7] = Timeline.calculateTime(4, 9);
			START_DELAY[8] = Timeline.calculateTime(4, 26);
			START_DELAY[9] = Timeline.calculateTime(5, 16);
			START_DELAY[10] = Timeline.calculateTime(6, 1);
			START_DELAY[11] = Timeline.calculateTime(6, 20);
			START_DELAY[12] = Timeline.calculateTime(7, 6);
			
			X_POS = new float[] { 60.5f, 75.25f, 54.5f, 84.25f, 69.25f, 88.0f, 55.5f, 68.75f, 89.5f, 47.25f, 69.25f, 88.0f, 60.5f };
			// Each entry is one of the two SCALE_VALUES rows, picked per flake.
			SCALE = new float[][] {
				SCALE_VALUES[0], SCALE_VALUES[1], SCALE_VALUES[1], SCALE_VALUES[0], 
				SCALE_VALUES[1], SCALE_VALUES[1], SCALE_VALUES[0], SCALE_VALUES[1], 
				SCALE_VALUES[1], SCALE_VALUES[1], SCALE_VALUES[0], SCALE_VALUES[1], 
				SCALE_VALUES[1], 
			};
			// Flakes turn alternately +60 and -60 degrees over a full fall. A flake cut off by the
			// end turns only its share of this.
			ROTATE = new float[] {
				60.0f, -60.0f, 60.0f, -60.0f, 
				60.0f, -60.0f, 60.0f, -60.0f, 
				60.0f, -60.0f, 60.0f, -60.0f, 
				60.0f 
			};
			
			POSITIONS = new Keyframe[NUM_SNOWS][3];
			SCALES = new Keyframe[NUM_SNOWS][4];
			ROTATIONS = new Keyframe[NUM_SNOWS][3];
			OPACITIES = new Keyframe[NUM_SNOWS][5];
			
			// A linear fade-in over the whole ending animation.
			OPACITIES_END = new Keyframe[] {
				Keyframe.ofFloat(0.0f, 0.0f), 
				Keyframe.ofFloat(1.0f, 1.0f), 
			};
			
			// These reuse the x of flakes 1, 0 and 3 and give each a fixed resting y.
			POSITIONS_END = new PointF[] {
				new PointF(X_POS[1], 100.6f), 
				new PointF(X_POS[0], 84.6f), 
				new PointF(X_POS[3], 86.6f), 
			};
			
			// These mix-ending points reuse flake x values; flake 1's x is moved 3 dp to the left.
			POSITIONS_SNOW_MIXED_END = new PointF[] {
				new PointF(X_POS[1] - 3.0f, 100.6f), 
				new PointF(X_POS[6], 84.6f), 
				new PointF(X_POS[8], 86.6f), 
			};
			
			POSITIONS_RAIN_MIXED_END = new PointF[] {
				new PointF(X_POS[6], 102.6f), 
				new PointF(X_POS[1] - 3.0f, 86.6f), 
				new PointF(X_POS[8], 102.6f), 
			};

			// COLD_SNOW_DURATION must be assigned before the first call to fractionizeColdTime
			// below. Before that the method would read the default 0, and the float division would
			// give infinity or NaN.
			COLD_SNOW_DURATION = Timeline.calculateTime(10, 0);
			// These are anchor offsets in dp, converted to pixels by init().
			COLD_ANCHOR = new PointF[] {
				new PointF(14.5f, -18.0f), 
				new PointF(-12.0f, -2.0f), 
				new PointF(-22.5f, -25.0f), 
			};

			// In each pair both points share one x, and the end lies 58.5 dp below the start: for
			// example 118.75 - 60.25 = 58.5.
			COLD_XY = new PointF[] {
					new PointF(64.75f, 60.25f), 
					new PointF(64.75f, 118.75f), 
					new PointF(62.75f, 59.75f), 
					new PointF(62.75f, 118.25f), 
					new PointF(65.25f, 58.25f), 
					new PointF(65.25f, 116.75f), 
				};
			
			// The track falls through pair 0→1 by (2,10) and rests until (2,29). It moves to the
			// next pair's start by (3,0), falls to (5,10), rests, moves on at (6,0), and falls
			// until (8,10). The last keyframe holds the final point until the end.
			POSITIONS_M = new Keyframe[9];
			POSITIONS_M[0] = Keyframe.ofObject(0.0f, COLD_XY[0]);
			POSITIONS_M[1] = Keyframe.ofObject(fractionizeColdTime(2, 10), COLD_XY[1]);
			POSITIONS_M[2] = Keyframe.ofObject(fractionizeColdTime(2, 29), COLD_XY[1]);
			POSITIONS_M[3] = Keyframe.ofObject(fractionizeColdTime(3, 0), COLD_XY[2]);
			POSITIONS_M[4] = Keyframe.ofObject(fractionizeColdTime(5, 10), COLD_XY[3]);
			POSITIONS_M[5] = Keyframe.ofObject(fractionizeColdTime(5, 29), COLD_XY[3]);
			POSITIONS_M[6] = Keyframe.ofObject(fractionizeColdTime(6, 0), COLD_XY[4]);
			POSITIONS_M[7] = Keyframe.ofObject(fractionizeColdTime(8, 10), COLD_XY[5]);
			POSITIONS_M[8] = Keyframe.ofObject(1.0f, COLD_XY[5]);
			
			// The scale grows from 0 to 0.092 by (0,20) and holds until the first fall ends. It is
			// back to 0 at (3,0), where the track reaches the next pair's start, then grows to
			// 0.12. The same happens at (6,0), after which it grows to 0.116. Each restart
			// therefore begins from zero size.
			SCALES_M = new Keyframe[10];
			SCALES_M[0] = Keyframe.ofFloat(0.0f, 0.0f);
			SCALES_M[1] = Keyframe.ofFloat(fractionizeColdTime(0, 20), 0.092f);
			SCALES_M[2] = Keyframe.ofFloat(fractionizeColdTime(2, 10), 0.092f);
			SCALES_M[3] = Keyframe.ofFloat(fractionizeColdTime(3, 0), 0.0f);
			SCALES_M[4] = Keyframe.ofFloat(fractionizeColdTime(3, 20), 0.12f);
			SCALES_M[5] = Keyframe.ofFloat(fractionizeColdTime(5, 10), 0.12f);
			SCALES_M[6] = Keyframe.ofFloat(fractionizeColdTime(6, 0), 0.0f);
			SCALES_M[7] = Keyframe.ofFloat(fractionizeColdTime(6, 20), 0.116f);
			SCALES_M[8] = Keyframe.ofFloat(fractionizeColdTime(8, 0), 0.116f);
			SCALES_M[9] = Keyframe.ofFloat(1.0f, 0.116f);
			
			// A single linear turn from 0 to 180 degrees across the whole cold-snow duration.
			ROTATIONS_M = new Keyframe[] {
				Keyframe.ofFloat(0.0f, 0.0f), 
				Keyframe.ofFloat(1.0f, 180.0f), 
			};
			// In each fall the flake stays visible until shortly before it ends and has faded to 0
			// when it lands. It stays hidden through the rest and is visible again at (3,0) and
			// (6,0), the same points where the position moves to a new pair.
			OPACITIES_M = new Keyframe[] {
				Keyframe.ofFloat(0.0f, 1.0f), 
				Keyframe.ofFloat(fractionizeColdTime(1, 20), 1.0f), 
				Keyframe.ofFloat(fractionizeColdTime(2, 10), 0.0f), 
				Keyframe.ofFloat(fractionizeColdTime(2, 29), 0.0f), 
				Keyframe.ofFloat(fractionizeColdTime(3, 0), 1.0f), 
				Keyframe.ofFloat(fractionizeColdTime(4, 20), 1.0f), 
				Keyframe.ofFloat(fractionizeColdTime(5, 10), 0.0f), 
				Keyframe.ofFloat(fractionizeColdTime(5, 29), 0.0f), 
				Keyframe.ofFloat(fractionizeColdTime(6, 0), 1.0f), 
				Keyframe.ofFloat(fractionizeColdTime(7, 20), 1.0f), 
				Keyframe.ofFloat(fractionizeColdTime(8, 10), 0.0f), 
				Keyframe.ofFloat(1.0f, 0.0f), 
			};
			
			DELAY_M = new int[] {
					Timeline.calculateTime(0, 18), 
					Timeline.calculateTime(1, 20), 
					Timeline.calculateTime(2, 22), 
			};
		}
		
		/**
		 * Turns a time in ANIM_DURATION's unit into a fraction of it. Times past ANIM_DURATION
		 * give values above 1; init() clamps only tEnd, using Math.min.
		 */
		private static float fractionize(int dur) {
			return (float)dur / ANIM_DURATION;
		}

		/**
		 * Like fractionize, but measured against the cold-snow total after the time is first built
		 * with Timeline.calculateTime.
		 */
		private static float fractionizeColdTime(int majorSec, int minorSec) {
			return (float)Timeline.calculateTime(majorSec, minorSec) / COLD_SNOW_DURATION;
		}
		
		/**
		 * Builds the thirteen flake tracks and converts every dp point table to pixels. The early
		 * return makes repeated calls do nothing, which matters because the point conversions
		 * overwrite their own inputs.
		 */
		static final void init() {
			if (inited)
				return;
			
			float yFrom = Timeline.dpToPx(Y_FROM);
			// Both y ends are converted before subtracting, so the range is in pixels.
			float yRange = Timeline.dpToPx(Y_TO) - yFrom;
			float xDiff = Timeline.dpToPx(X_DIFF);
			// Every track keeps its value from fraction 0 until its own tStart, so a flake sits
			// unseen at its start point until its delay has passed.
			for (int i = 0; i < SnowProp.NUM_SNOWS; i++) {
				int t = START_DELAY[i];
				float tStart = fractionize(t);
				float tKey1 = fractionize(t + KEY1_TIME);
				float tKey2 = fractionize(t + KEY2_TIME);
				// Math.min returns exactly 1.0f when the fall would run past the end, which is why
				// the equality test below is reliable.
				float tEnd = Math.min(1.0f, fractionize(t + SNOW_DURATION));
				// a flake cut off by the end of the animation only travels part of its path
				float scale = 1.0f;
				// For example, with ANIM_DURATION 1000, SNOW_DURATION 400 and t 800, the fall
				// would end at 1200. tEnd is clamped to 1, and scale = (1000 - 800) / 400 = 0.5,
				// so the flake reaches half its drift and drop, half its end scale and half its
				// rotation. When t + SNOW_DURATION exactly equals ANIM_DURATION, the formula gives
				// 1 and nothing changes.
				if (tEnd == 1.0f) {
					scale = (float)(ANIM_DURATION - t) / SNOW_DURATION;
				}
				
				// Each flake gets new PointF objects already in pixels, so the conversion loops
				// below do not touch them.
				float xPos = Timeline.dpToPx(X_POS[i]);
				POSITIONS[i][0] = Keyframe.ofObject(0.0f, new PointF(xPos, yFrom));
				POSITIONS[i][1] = Keyframe.ofObject(tStart, new PointF(xPos, yFrom));
				POSITIONS[i][2] = Keyframe.ofObject(tEnd, new PointF(xPos + xDiff * scale, yFrom + yRange * scale));
				
				// The flake is size 0 until it starts, reaches the first scale of its pair at
				// tKey1, and grows toward the second scale until tEnd.
				SCALES[i][0] = Keyframe.ofFloat(0.0f, 0.0f);
				SCALES[i][1] = Keyframe.ofFloat(tStart, 0.0f);
				SCALES[i][2] = Keyframe.ofFloat(tKey1, SCALE[i][0]);
				SCALES[i][3] = Keyframe.ofFloat(tEnd, scale * SCALE[i][1]);
				
				ROTATIONS[i][0] = Keyframe.ofFloat(0.0f, 0.0f);
				ROTATIONS[i][1] = Keyframe.ofFloat(tStart, 0.0f);
				ROTATIONS[i][2] = Keyframe.ofFloat(tEnd, scale * ROTATE[i]);
				
				// The flake fades in from tStart to tKey1, stays fully visible until tKey2, and
				// fades out by tEnd, so even a flake cut off by the end has faded to 0.
				OPACITIES[i][0] = Keyframe.ofFloat(0.0f, 0.0f);
				OPACITIES[i][1] = Keyframe.ofFloat(tStart, 0.0f);
				OPACITIES[i][2] = Keyframe.ofFloat(tKey1, 1.0f);
				OPACITIES[i][3] = Keyframe.ofFloat(tKey2, 1.0f);
				OPACITIES[i][4] = Keyframe.ofFloat(tEnd, 0.0f);
			}		
			
			for (int i = 0, size = POSITIONS_END.length; i < size; i++) {
				POSITIONS_END[i].x = Timeline.dpToPx(POSITIONS_END[i].x);
				POSITIONS_END[i].y = Timeline.dpToPx(POSITIONS_END[i].y);
			}
			
			// One loop converts both mix-ending tables, so POSITIONS_SNOW_MIXED_END must stay at
			// least as long as POSITIONS_RAIN_MIXED_END.
			for (int i = 0, size = POSITIONS_RAIN_MIXED_END.length; i < size; i++) {
				POSITIONS_RAIN_MIXED_END[i].x = Timeline.dpToPx(POSITIONS_RAIN_MIXED_END[i].x);
				POSITIONS_RAIN_MIXED_END[i].y = Timeline.dpToPx(POSITIONS_RAIN_MIXED_END[i].y);
				POSITIONS_SNOW_MIXED_END[i].x = Timeline.dpToPx(POSITIONS_SNOW_MIXED_END[i].x);
				POSITIONS_SNOW_MIXED_END[i].y = Timeline.dpToPx(POSITIONS_SNOW_MIXED_END[i].y);
			}
			
			// COLD_XY is converted in place, so the keyframes in POSITIONS_M, which hold these
			// same objects, end up in pixels as well.
			for (int i = 0, size = COLD_ANCHOR.length; i < size; i++) {
				COLD_ANCHOR[i].x = Timeline.dpToPx(COLD_ANCHOR[i].x);
				COLD_ANCHOR[i].y = Timeline.dpToPx(COLD_ANCHOR[i].y);
			}
			
			for (int i = 0, size = COLD_XY.length; i < size; i++) {
				COLD_XY[i].x = Timeline.dpToPx(COLD_XY[i].x);
				COLD_XY[i].y = Timeline.dpToPx(COLD_XY[i].y);
			}
			
			// This is set only after every table is converted.
			inited = true;
		}
	}
	
	/**
	 * Three lightning bolts, M, S1 and S2, each shown as short bursts that step through a list of
	 * points. One opacity track per bolt flashes while the position track steps. Times come from
	 * Dripping, and the points are converted to pixels by init().
	 */
	static final class ThunderProp {
		/**
		 * Row indices into POSITIONS, one for each bolt.
		 */
		static final int M_INDEX = 0;
		static final int S1_INDEX = 1;
		static final int S2_INDEX = 2;
		/**
		 * A jagged table in dp with 14, 6 and 7 points. Its PointF objects go straight into the
		 * keyframes below, and several keyframes share the same point.
		 */
		static final PointF[][] POSITIONS;
		/**
		 * Each array is sized by hand, so its length must equal its highest filled index plus one;
		 * any slot left unfilled would stay null.
		 */
		static final Keyframe[] M_POSITIONS, 
					S1_POSITIONS, S2_POSITIONS;
		static final Keyframe[] M_OPACITIES, 
					S1_OPACITIES, S2_OPACITIES;
		/**
		 * Guards the in-place conversion in init() so that no point is scaled twice.
		 */
		private static boolean inited = false;
		
		static {
			POSITIONS = new PointF[][] {
				{
					// thunder M
					new PointF(63.3f, 94.85f), 
					new PointF(63.85f, 94.95f), 
					new PointF(66.15f, 93.35f), 
					new PointF(65.1f, 94.3f), 
					new PointF(64.75f, 93.9f), 
					new PointF(64.75f, 93.75f), 
					new PointF(66.55f, 94.55f), 
					new PointF(65.05f, 95.55f), 
					new PointF(64.05f, 95.35f), 
					new PointF(65.0f, 95.0f), 
					new PointF(64.2f, 96.4f), 
					new PointF(62.75f, 96.3f), 
					new PointF(66.75f, 91.65f), 
					new PointF(61.1f, 95.2f), 
				}, {
					// thunder S1
					new PointF(38.8f, 93.45f), 
					new PointF(39.75f, 93.15f), 
					new PointF(38.95f, 94.55f), 
					new PointF(37.5f, 94.4f), 
					new PointF(35.85f, 93.35f), 
					new PointF(41.5f, 89.8f), 
				}, {
					// thunder S2
					new PointF(90.2f, 92.65f), 
					new PointF(90.05f, 91.6f), 
					new PointF(91.0f, 91.25f), 
					new PointF(88.75f, 92.55f), 
					new PointF(92.75f, 92.4f), 
					new PointF(93.85f, 92.95f), 
					new PointF(92.35f, 87.7f), 
				},
			};
			
			// Five bursts each step through points 0 to 5, one keyframe per time step, starting
			// near (1,5), (2,11), (4,2), (5,11) and (7,8). Between bursts a normalizePreTime
			// keyframe repeats point 5, so the bolt stays still across the gap and jumps to point
			// 0 only at the next burst. That gives 36 keyframes: 1 start, 5×6 burst steps, 4 holds
			// and 1 final hold.
			S1_POSITIONS = new Keyframe[36];
			S1_POSITIONS[0] = Keyframe.ofObject(0.0f, POSITIONS[S1_INDEX][0]);
			S1_POSITIONS[1] = Keyframe.ofObject(Dripping.normalizeTime(1, 5), POSITIONS[S1_INDEX][0]);
			S1_POSITIONS[2] = Keyframe.ofObject(Dripping.normalizeTime(1, 6), POSITIONS[S1_INDEX][1]);
			S1_POSITIONS[3] = Keyframe.ofObject(Dripping.normalizeTime(1, 7), POSITIONS[S1_INDEX][2]);
			S1_POSITIONS[4] = Keyframe.ofObject(Dripping.normalizeTime(1, 9), POSITIONS[S1_INDEX][3]);
			S1_POSITIONS[5] = Keyframe.ofObject(Dripping.normalizeTime(1, 10), POSITIONS[S1_INDEX][4]);
			S1_POSITIONS[6] = Keyframe.ofObject(Dripping.normalizeTime(1, 11), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[7] = Keyframe.ofObject(Dripping.normalizePreTime(2, 11), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[8] = Keyframe.ofObject(Dripping.normalizeTime(2, 11), POSITIONS[S1_INDEX][0]);
			S1_POSITIONS[9] = Keyframe.ofObject(Dripping.normalizeTime(2, 12), POSITIONS[S1_INDEX][1]);
			S1_POSITIONS[10] = Keyframe.ofObject(Dripping.normalizeTime(2, 13), POSITIONS[S1_INDEX][2]);
			S1_POSITIONS[11] = Keyframe.ofObject(Dripping.normalizeTime(2, 15), POSITIONS[S1_INDEX][3]);
			S1_POSITIONS[12] = Keyframe.ofObject(Dripping.normalizeTime(2, 16), POSITIONS[S1_INDEX][4]);
			S1_POSITIONS[13] = Keyframe.ofObject(Dripping.normalizeTime(2, 17), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[14] = Keyframe.ofObject(Dripping.normalizePreTime(4, 2), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[15] = Keyframe.ofObject(Dripping.normalizeTime(4, 2), POSITIONS[S1_INDEX][0]);
			S1_POSITIONS[16] = Keyframe.ofObject(Dripping.normalizeTime(4, 3), POSITIONS[S1_INDEX][1]);
			S1_POSITIONS[17] = Keyframe.ofObject(Dripping.normalizeTime(4, 4), POSITIONS[S1_INDEX][2]);
			S1_POSITIONS[18] = Keyframe.ofObject(Dripping.normalizeTime(4, 6), POSITIONS[S1_INDEX][3]);
			S1_POSITIONS[19] = Keyframe.ofObject(Dripping.normalizeTime(4, 7), POSITIONS[S1_INDEX][4]);
			S1_POSITIONS[20] = Keyframe.ofObject(Dripping.normalizeTime(4, 8), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[21] = Keyframe.ofObject(Dripping.normalizePreTime(5, 11), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[22] = Keyframe.ofObject(Dripping.normalizeTime(5, 11), POSITIONS[S1_INDEX][0]);
			S1_POSITIONS[23] = Keyframe.ofObject(Dripping.normalizeTime(5, 12), POSITIONS[S1_INDEX][1]);
			S1_POSITIONS[24] = Keyframe.ofObject(Dripping.normalizeTime(5, 13), POSITIONS[S1_INDEX][2]);
			S1_POSITIONS[25] = Keyframe.ofObject(Dripping.normalizeTime(5, 15), POSITIONS[S1_INDEX][3]);
			S1_POSITIONS[26] = Keyframe.ofObject(Dripping.normalizeTime(5, 16), POSITIONS[S1_INDEX][4]);
			S1_POSITIONS[27] = Keyframe.ofObject(Dripping.normalizeTime(5, 17), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[28] = Keyframe.ofObject(Dripping.normalizePreTime(7, 8), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[29] = Keyframe.ofObject(Dripping.normalizeTime(7, 8), POSITIONS[S1_INDEX][0]);
			S1_POSITIONS[30] = Keyframe.ofObject(Dripping.normalizeTime(7, 9), POSITIONS[S1_INDEX][1]);
			S1_POSITIONS[31] = Keyframe.ofObject(Dripping.normalizeTime(7, 10), POSITIONS[S1_INDEX][2]);
			S1_POSITIONS[32] = Keyframe.ofObject(Dripping.normalizeTime(7, 12), POSITIONS[S1_INDEX][3]);
			S1_POSITIONS[33] = Keyframe.ofObject(Dripping.normalizeTime(7, 13), POSITIONS[S1_INDEX][4]);
			S1_POSITIONS[34] = Keyframe.ofObject(Dripping.normalizeTime(7, 14), POSITIONS[S1_INDEX][5]);
			S1_POSITIONS[35] = Keyframe.ofObject(Dripping.normalizeTime(8, 0), POSITIONS[S1_INDEX][5]);
			
			// Each burst first rises from 0 to 1 and holds for one step, then switches 0, 1, 0 on
			// the following steps, giving a double flash. Keyframes at 0 before each burst keep
			// the bolt hidden in the gaps. The bursts here start at (1,5), (2,11), (3,22), (5,11)
			// and (7,11), which is not always where the position bursts start.
			S1_OPACITIES = new Keyframe[31];
			S1_OPACITIES[0]  = Keyframe.ofFloat(0.0f, 0.0f);
			S1_OPACITIES[1]  = Keyframe.ofFloat(Dripping.normalizePreTime(1, 4), 0.0f);
			S1_OPACITIES[2]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 5), 1.0f);
			S1_OPACITIES[3]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 6), 1.0f);
			S1_OPACITIES[4]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 7), 0.0f);
			S1_OPACITIES[5]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 9), 1.0f);
			S1_OPACITIES[6]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 10), 0.0f);
			S1_OPACITIES[7]  = Keyframe.ofFloat(Dripping.normalizeTime(2, 10), 0.0f);
			S1_OPACITIES[8]  = Keyframe.ofFloat(Dripping.normalizeTime(2, 11), 1.0f);
			S1_OPACITIES[9]  = Keyframe.ofFloat(Dripping.normalizeTime(2, 12), 1.0f);
			S1_OPACITIES[10]  = Keyframe.ofFloat(Dripping.normalizeTime(2, 13), 0.0f);
			S1_OPACITIES[11]  = Keyframe.ofFloat(Dripping.normalizeTime(2, 15), 1.0f);
			S1_OPACITIES[12]  = Keyframe.ofFloat(Dripping.normalizeTime(2, 16), 0.0f);
			S1_OPACITIES[13]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 21), 0.0f);
			S1_OPACITIES[14]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 22), 1.0f);
			S1_OPACITIES[15]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 23), 1.0f);
			S1_OPACITIES[16]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 25), 0.0f);
			S1_OPACITIES[17]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 26), 1.0f);
			S1_OPACITIES[18]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 27), 0.0f);
			S1_OPACITIES[19] = Keyframe.ofFloat(Dripping.normalizeTime(5, 10), 0.0f);
			S1_OPACITIES[20]  = Keyframe.ofFloat(Dripping.normalizeTime(5, 11), 1.0f);
			S1_OPACITIES[21]  = Keyframe.ofFloat(Dripping.normalizeTime(5, 12), 1.0f);
			S1_OPACITIES[22]  = Keyframe.ofFloat(Dripping.normalizeTime(5, 14), 0.0f);
			S1_OPACITIES[23]  = Keyframe.ofFloat(Dripping.normalizeTime(5, 15), 1.0f);
			S1_OPACITIES[24]  = Keyframe.ofFloat(Dripping.normalizeTime(5, 16), 0.0f);
			S1_OPACITIES[25]  = Keyframe.ofFloat(Dripping.normalizeTime(7, 10), 0.0f);
			S1_OPACITIES[26]  = Keyframe.ofFloat(Dripping.normalizeTime(7, 11), 1.0f);
			S1_OPACITIES[27]  = Keyframe.ofFloat(Dripping.normalizeTime(7, 12), 1.0f);
			S1_OPACITIES[28]  = Keyframe.ofFloat(Dripping.normalizeTime(7, 14), 0.0f);
			S1_OPACITIES[29] = Keyframe.ofFloat(Dripping.normalizeTime(7, 15), 1.0f);
			S1_OPACITIES[30] = Keyframe.ofFloat(Dripping.normalizeTime(7, 16), 0.0f);
			
			// The bursts use two point runs: 0 to 7 from (1,10) and again from (5,16), and 8 to 13
			// from (3,8), (4,3) and (7,3). A last short run visits points 8, 9 and 12 from (7,28)
			// to (8,0). Each burst is followed by a normalizePreTime hold of its last point, so
			// the bolt does not drift across a gap.
			M_POSITIONS = new Keyframe[43];
			M_POSITIONS[0] = Keyframe.ofObject(0.0f, POSITIONS[M_INDEX][0]);
			M_POSITIONS[1] = Keyframe.ofObject(Dripping.normalizeTime(1, 10), POSITIONS[M_INDEX][0]);
			M_POSITIONS[2] = Keyframe.ofObject(Dripping.normalizeTime(1, 11), POSITIONS[M_INDEX][1]);
			M_POSITIONS[3] = Keyframe.ofObject(Dripping.normalizeTime(1, 13), POSITIONS[M_INDEX][2]);
			M_POSITIONS[4] = Keyframe.ofObject(Dripping.normalizeTime(1, 14), POSITIONS[M_INDEX][3]);
			M_POSITIONS[5] = Keyframe.ofObject(Dripping.normalizeTime(1, 16), POSITIONS[M_INDEX][4]);
			M_POSITIONS[6] = Keyframe.ofObject(Dripping.normalizeTime(1, 17), POSITIONS[M_INDEX][5]);
			M_POSITIONS[7] = Keyframe.ofObject(Dripping.normalizeTime(1, 18), POSITIONS[M_INDEX][6]);
			M_POSITIONS[8] = Keyframe.ofObject(Dripping.normalizeTime(1, 20), POSITIONS[M_INDEX][7]);
			M_POSITIONS[9] = Keyframe.ofObject(Dripping.normalizePreTime(3, 8), POSITIONS[M_INDEX][7]);
			M_POSITIONS[10] = Keyframe.ofObject(Dripping.normalizeTime(3, 8), POSITIONS[M_INDEX][8]);
			M_POSITIONS[11] = Keyframe.ofObject(Dripping.normalizeTime(3, 9), POSITIONS[M_INDEX][9]);
			M_POSITIONS[12] = Keyframe.ofObject(Dripping.normalizeTime(3, 10), POSITIONS[M_INDEX][10]);
			M_POSITIONS[13] = Keyframe.ofObject(Dripping.normalizeTime(3, 12), POSITIONS[M_INDEX][11]);
			M_POSITIONS[14] = Keyframe.ofObject(Dripping.normalizeTime(3, 13), POSITIONS[M_INDEX][12]);
			M_POSITIONS[15] = Keyframe.ofObject(Dripping.normalizeTime(3, 14), POSITIONS[M_INDEX][13]);
			M_POSITIONS[16] = Keyframe.ofObject(Dripping.normalizePreTime(4, 3), POSITIONS[M_INDEX][13]);
			M_POSITIONS[17] = Keyframe.ofObject(Dripping.normalizeTime(4, 3), POSITIONS[M_INDEX][8]);
			M_POSITIONS[18] = Keyframe.ofObject(Dripping.normalizeTime(4, 4), POSITIONS[M_INDEX][9]);
			M_POSITIONS[19] = Keyframe.ofObject(Dripping.normalizeTime(4, 5), POSITIONS[M_INDEX][10]);
			M_POSITIONS[20] = Keyframe.ofObject(Dripping.normalizeTime(4, 7), POSITIONS[M_INDEX][11]);
			M_POSITIONS[21] = Keyframe.ofObject(Dripping.normalizeTime(4, 8), POSITIONS[M_INDEX][12]);
			M_POSITIONS[22] = Keyframe.ofObject(Dripping.normalizeTime(4, 9), POSITIONS[M_INDEX][13]);
			M_POSITIONS[23] = Keyframe.ofObject(Dripping.normalizePreTime(5, 16), POSITIONS[M_INDEX][13]);
			M_POSITIONS[24] = Keyframe.ofObject(Dripping.normalizeTime(5, 16), POSITIONS[M_INDEX][0]);
			M_POSITIONS[25] = Keyframe.ofObject(Dripping.normalizeTime(5, 17), POSITIONS[M_INDEX][1]);
			M_POSITIONS[26] = Keyframe.ofObject(Dripping.normalizeTime(5, 18), POSITIONS[M_INDEX][2]);
			M_POSITIONS[27] = Keyframe.ofObject(Dripping.normalizeTime(5, 20), POSITIONS[M_INDEX][3]);
			M_POSITIONS[28] = Keyframe.ofObject(Dripping.normalizeTime(5, 21), POSITIONS[M_INDEX][4]);
			M_POSITIONS[29] = Keyframe.ofObject(Dripping.normalizeTime(5, 23), POSITIONS[M_INDEX][5]);
			M_POSITIONS[30] = Keyframe.ofObject(Dripping.normalizeTime(5, 25), POSITIONS[M_INDEX][6]);
			M_POSITIONS[31] = Keyframe.ofObject(Dripping.normalizeTime(5, 27), POSITIONS[M_INDEX][7]);
			M_POSITIONS[32] = Keyframe.ofObject(Dripping.normalizePreTime(7, 3), POSITIONS[M_INDEX][7]);
			M_POSITIONS[33] = Keyframe.ofObject(Dripping.normalizeTime(7, 3), POSITIONS[M_INDEX][8]);
			M_POSITIONS[34] = Keyframe.ofObject(Dripping.normalizeTime(7, 4), POSITIONS[M_INDEX][9]);
			M_POSITIONS[35] = Keyframe.ofObject(Dripping.normalizeTime(7, 5), POSITIONS[M_INDEX][10]);
			M_POSITIONS[36] = Keyframe.ofObject(Dripping.normalizeTime(7, 7), POSITIONS[M_INDEX][11]);
			M_POSITIONS[37] = Keyframe.ofObject(Dripping.normalizeTime(7, 8), POSITIONS[M_INDEX][12]);
			M_POSITIONS[38] = Keyframe.ofObject(Dripping.normalizeTime(7, 9), POSITIONS[M_INDEX][13]);
			M_POSITIONS[39] = Keyframe.ofObject(Dripping.normalizePreTime(7, 28), POSITIONS[M_INDEX][13]);
			M_POSITIONS[40] = Keyframe.ofObject(Dripping.normalizeTime(7, 28), POSITIONS[M_INDEX][8]);
			M_POSITIONS[41] = Keyframe.ofObject(Dripping.normalizeTime(7, 29), POSITIONS[M_INDEX][9]);
			M_POSITIONS[42] = Keyframe.ofObject(Dripping.normalizeTime(8, 0), POSITIONS[M_INDEX][12]);
			
			// The opacity switches 1 and 0 on each position step, so each point shows as a
			// separate flash, and a normalizePreTime keyframe at 0 keeps the bolt hidden between
			// bursts. This track ends at 1 at (8,0), while the other opacity tracks end at 0.
			M_OPACITIES = new Keyframe[44];
			M_OPACITIES[0]  = Keyframe.ofFloat(0.0f, 0.0f);
			M_OPACITIES[1]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 9), 0.0f);
			M_OPACITIES[2]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 10), 1.0f);
			M_OPACITIES[3]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 11), 0.0f);
			M_OPACITIES[4]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 13), 1.0f);
			M_OPACITIES[5]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 14), 0.0f);
			M_OPACITIES[6]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 16), 1.0f);
			M_OPACITIES[7]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 17), 0.0f);
			M_OPACITIES[8]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 18), 1.0f);
			M_OPACITIES[9]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 20), 0.0f);
			M_OPACITIES[10]  = Keyframe.ofFloat(Dripping.normalizePreTime(3, 8), 0.0f);
			M_OPACITIES[11]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 8), 1.0f);
			M_OPACITIES[12]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 9), 0.0f);
			M_OPACITIES[13]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 10), 1.0f);
			M_OPACITIES[14]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 12), 0.0f);
			M_OPACITIES[15]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 13), 1.0f);
			M_OPACITIES[16]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 14), 0.0f);
			M_OPACITIES[17]  = Keyframe.ofFloat(Dripping.normalizePreTime(4, 3), 0.0f);
			M_OPACITIES[18]  = Keyframe.ofFloat(Dripping.normalizeTime(4, 3), 1.0f);
			M_OPACITIES[19]  = Keyframe.ofFloat(Dripping.normalizeTime(4, 4), 0.0f);
			M_OPACITIES[20] = Keyframe.ofFloat(Dripping.normalizeTime(4, 5), 1.0f);
			M_OPACITIES[21] = Keyframe.ofFloat(Dripping.normalizeTime(4, 7), 0.0f);
			M_OPACITIES[22] = Keyframe.ofFloat(Dripping.normalizeTime(4, 8), 1.0f);
			M_OPACITIES[23] = Keyframe.ofFloat(Dripping.normalizeTime(4, 9), 0.0f);
			M_OPACITIES[24] = Keyframe.ofFloat(Dripping.normalizePreTime(5, 16), 0.0f);
			M_OPACITIES[25] = Keyframe.ofFloat(Dripping.normalizeTime(5, 16), 1.0f);
			M_OPACITIES[26] = Keyframe.ofFloat(Dripping.normalizeTime(5, 17), 0.0f);
			M_OPACITIES[27] = Keyframe.ofFloat(Dripping.normalizeTime(5, 18), 1.0f);
			M_OPACITIES[28] = Keyframe.ofFloat(Dripping.normalizeTime(5, 20), 0.0f);
			M_OPACITIES[29] = Keyframe.ofFloat(Dripping.normalizeTime(5, 21), 1.0f);
			M_OPACITIES[30] = Keyframe.ofFloat(Dripping.normalizeTime(5, 23), 0.0f);
			M_OPACITIES[31] = Keyframe.ofFloat(Dripping.normalizeTime(5, 25), 1.0f);
			M_OPACITIES[32] = Keyframe.ofFloat(Dripping.normalizeTime(5, 27), 0.0f);
			M_OPACITIES[33] = Keyframe.ofFloat(Dripping.normalizePreTime(7, 3), 0.0f);
			M_OPACITIES[34] = Keyframe.ofFloat(Dripping.normalizeTime(7, 3), 1.0f);
			M_OPACITIES[35] = Keyframe.ofFloat(Dripping.normalizeTime(7, 4), 0.0f);
			M_OPACITIES[36] = Keyframe.ofFloat(Dripping.normalizeTime(7, 5), 1.0f);
			M_OPACITIES[37] = Keyframe.ofFloat(Dripping.normalizeTime(7, 7), 0.0f);
			M_OPACITIES[38] = Keyframe.ofFloat(Dripping.normalizeTime(7, 8), 1.0f);
			M_OPACITIES[39] = Keyframe.ofFloat(Dripping.normalizeTime(7, 9), 0.0f);
			M_OPACITIES[40] = Keyframe.ofFloat(Dripping.normalizePreTime(7, 28), 0.0f);
			M_OPACITIES[41] = Keyframe.ofFloat(Dripping.normalizeTime(7, 28), 1.0f);
			M_OPACITIES[42] = Keyframe.ofFloat(Dripping.normalizeTime(7, 29), 0.0f);
			M_OPACITIES[43] = Keyframe.ofFloat(Dripping.normalizeTime(8, 0), 1.0f);
			
			// Four bursts step through points 0 to 6, starting at (1,8), (3,25), (5,16) and
			// (7,11). Here the normalizePreTime keyframe before each burst holds point 0, not the
			// last point, so between bursts the position moves steadily from point 6 back to point
			// 0. That gives 33 keyframes: 1 start, 4×7 burst steps, 3 pre-burst keyframes and 1
			// final hold of point 6.
			S2_POSITIONS = new Keyframe[33];
			S2_POSITIONS[0] = Keyframe.ofObject(0.0f, POSITIONS[S2_INDEX][0]);
			S2_POSITIONS[1] = Keyframe.ofObject(Dripping.normalizeTime(1, 8), POSITIONS[S2_INDEX][0]);
			S2_POSITIONS[2] = Keyframe.ofObject(Dripping.normalizeTime(1, 10), POSITIONS[S2_INDEX][1]);
			S2_POSITIONS[3] = Keyframe.ofObject(Dripping.normalizeTime(1, 11), POSITIONS[S2_INDEX][2]);
			S2_POSITIONS[4] = Keyframe.ofObject(Dripping.normalizeTime(1, 13), POSITIONS[S2_INDEX][3]);
			S2_POSITIONS[5] = Keyframe.ofObject(Dripping.normalizeTime(1, 15), POSITIONS[S2_INDEX][4]);
			S2_POSITIONS[6] = Keyframe.ofObject(Dripping.normalizeTime(1, 17), POSITIONS[S2_INDEX][5]);
			S2_POSITIONS[7] = Keyframe.ofObject(Dripping.normalizeTime(1, 19), POSITIONS[S2_INDEX][6]);
			S2_POSITIONS[8] = Keyframe.ofObject(Dripping.normalizePreTime(3, 25), POSITIONS[S2_INDEX][0]);
			S2_POSITIONS[9] = Keyframe.ofObject(Dripping.normalizeTime(3, 25), POSITIONS[S2_INDEX][0]);
			S2_POSITIONS[10] = Keyframe.ofObject(Dripping.normalizeTime(3, 27), POSITIONS[S2_INDEX][1]);
			S2_POSITIONS[11] = Keyframe.ofObject(Dripping.normalizeTime(3, 28), POSITIONS[S2_INDEX][2]);
			S2_POSITIONS[12] = Keyframe.ofObject(Dripping.normalizeTime(4, 0), POSITIONS[S2_INDEX][3]);
			S2_POSITIONS[13] = Keyframe.ofObject(Dripping.normalizeTime(4, 2), POSITIONS[S2_INDEX][4]);
			S2_POSITIONS[14] = Keyframe.ofObject(Dripping.normalizeTime(4, 4), POSITIONS[S2_INDEX][5]);
			S2_POSITIONS[15] = Keyframe.ofObject(Dripping.normalizeTime(4, 6), POSITIONS[S2_INDEX][6]);
			S2_POSITIONS[16] = Keyframe.ofObject(Dripping.normalizePreTime(5, 16), POSITIONS[S2_INDEX][0]);
			S2_POSITIONS[17] = Keyframe.ofObject(Dripping.normalizeTime(5, 16), POSITIONS[S2_INDEX][0]);
			S2_POSITIONS[18] = Keyframe.ofObject(Dripping.normalizeTime(5, 18), POSITIONS[S2_INDEX][1]);
			S2_POSITIONS[19] = Keyframe.ofObject(Dripping.normalizeTime(5, 19), POSITIONS[S2_INDEX][2]);
			S2_POSITIONS[20] = Keyframe.ofObject(Dripping.normalizeTime(5, 21), POSITIONS[S2_INDEX][3]);
			S2_POSITIONS[21] = Keyframe.ofObject(Dripping.normalizeTime(5, 23), POSITIONS[S2_INDEX][4]);
			S2_POSITIONS[22] = Keyframe.ofObject(Dripping.normalizeTime(5, 25), POSITIONS[S2_INDEX][5]);
			S2_POSITIONS[23] = Keyframe.ofObject(Dripping.normalizeTime(5, 27), POSITIONS[S2_INDEX][6]);
			S2_POSITIONS[24] = Keyframe.ofObject(Dripping.normalizePreTime(7, 11), POSITIONS[S2_INDEX][0]);
			S2_POSITIONS[25] = Keyframe.ofObject(Dripping.normalizeTime(7, 11), POSITIONS[S2_INDEX][0]);
			S2_POSITIONS[26] = Keyframe.ofObject(Dripping.normalizeTime(7, 13), POSITIONS[S2_INDEX][1]);
			S2_POSITIONS[27] = Keyframe.ofObject(Dripping.normalizeTime(7, 14), POSITIONS[S2_INDEX][2]);
			S2_POSITIONS[28] = Keyframe.ofObject(Dripping.normalizeTime(7, 16), POSITIONS[S2_INDEX][3]);
			S2_POSITIONS[29] = Keyframe.ofObject(Dripping.normalizeTime(7, 18), POSITIONS[S2_INDEX][4]);
			S2_POSITIONS[30] = Keyframe.ofObject(Dripping.normalizeTime(7, 20), POSITIONS[S2_INDEX][5]);
			S2_POSITIONS[31] = Keyframe.ofObject(Dripping.normalizeTime(7, 22), POSITIONS[S2_INDEX][6]);
			S2_POSITIONS[32] = Keyframe.ofObject(Dripping.normalizeTime(8, 0), POSITIONS[S2_INDEX][6]);
			
			// There are seven flash groups with several 0/1 switches each, and long stretches at 0
			// between them. Some groups, such as the one near (3,15) and the one near (4,18),
			// start at times that do not match a position burst.
			S2_OPACITIES = new Keyframe[30];
			S2_OPACITIES[0]  = Keyframe.ofFloat(0.0f, 0.0f);
			S2_OPACITIES[1]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 7), 0.0f);
			S2_OPACITIES[2]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 8), 1.0f);
			S2_OPACITIES[3]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 10), 0.0f);
			S2_OPACITIES[4]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 11), 1.0f);
			S2_OPACITIES[5]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 13), 0.0f);
			S2_OPACITIES[6]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 15), 1.0f);
			S2_OPACITIES[7]  = Keyframe.ofFloat(Dripping.normalizeTime(1, 17), 0.0f);
			S2_OPACITIES[8]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 14), 0.0f);
			S2_OPACITIES[9]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 15), 1.0f);
			S2_OPACITIES[10]  = Keyframe.ofFloat(Dripping.normalizeTime(3, 17), 0.0f);
			S2_OPACITIES[11]  = Keyframe.ofFloat(Dripping.normalizeTime(4, 17), 0.0f);
			S2_OPACITIES[12]  = Keyframe.ofFloat(Dripping.normalizeTime(4, 18), 1.0f);
			S2_OPACITIES[13]  = Keyframe.ofFloat(Dripping.normalizeTime(4, 20), 0.0f);
			S2_OPACITIES[14]  = Keyframe.ofFloat(Dripping.normalizeTime(4, 22), 1.0f);
			S2_OPACITIES[15]  = Keyframe.ofFloat(Dripping.normalizeTime(4, 24), 0.0f);
			S2_OPACITIES[16]  = Keyframe.ofFloat(Dripping.normalizeTime(5, 15), 0.0f);
			S2_OPACITIES[17] = Keyframe.ofFloat(Dripping.normalizeTime(5, 16), 1.0f);
			S2_OPACITIES[18] = Keyframe.ofFloat(Dripping.normalizeTime(5, 18), 0.0f);
			S2_OPACITIES[19] = Keyframe.ofFloat(Dripping.normalizeTime(5, 19), 1.0f);
			S2_OPACITIES[20] = Keyframe.ofFloat(Dripping.normalizeTime(5, 21), 0.0f);
			S2_OPACITIES[21] = Keyframe.ofFloat(Dripping.normalizeTime(5, 23), 1.0f);
			S2_OPACITIES[22] = Keyframe.ofFloat(Dripping.normalizeTime(5, 25), 0.0f);
			S2_OPACITIES[23] = Keyframe.ofFloat(Dripping.normalizeTime(7, 10), 0.0f);
			S2_OPACITIES[24] = Keyframe.ofFloat(Dripping.normalizeTime(7, 11), 1.0f);
			S2_OPACITIES[25] = Keyframe.ofFloat(Dripping.normalizeTime(7, 13), 0.0f);
			S2_OPACITIES[26] = Keyframe.ofFloat(Dripping.normalizeTime(7, 14), 1.0f);
			S2_OPACITIES[27] = Keyframe.ofFloat(Dripping.normalizeTime(7, 16), 0.0f);
			S2_OPACITIES[28] = Keyframe.ofFloat(Dripping.normalizeTime(7, 18), 1.0f);
			S2_OPACITIES[29] = Keyframe.ofFloat(Dripping.normalizeTime(7, 20), 0.0f);
		}
		
		/**
		 * Converts the point table, not the keyframes. Because many keyframes share one PointF,
		 * this converts each point exactly once, and every keyframe that holds it sees the pixel
		 * value.
		 */
		static final void init() {
			if (!inited) {
				for (int i = 0, length = POSITIONS.length; i < length; i++) {
					for (int j = 0, length2 = POSITIONS[i].length; j < length2; j++) {
						PointF pos = POSITIONS[i][j];
						pos.x = Timeline.dpToPx(pos.x);
						pos.y = Timeline.dpToPx(pos.y);
					}
				}
				
				inited = true;
			}
		}
	}
}
