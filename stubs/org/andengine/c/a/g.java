// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.a;

import java.util.ArrayList;
import java.util.List;

import org.andengine.c.b_2;

/** Path modifier: moves its entity through the points, time split by segment length. */
public class g {

	public interface a {
		void a(g pModifier, b_2 pEntity);

		void a(g pModifier, b_2 pEntity, int pWaypointIndex);

		void b(g pModifier, b_2 pEntity, int pWaypointIndex);

		void b(g pModifier, b_2 pEntity);
	}

	/** Modifier listener; never used. */
	public interface c {
	}

	public static class b {

		private final List<float[]> points;

		public b(int pCapacity) {
			points = new ArrayList<float[]>(pCapacity);
		}

		public void a(float pX, float pY) {
			points.add(new float[] { pX, pY });
		}
	}

	private final List<float[]> points;
	private final float[] segmentEnds;
	private final a listener;
	private int segment = -1;
	private float time;

	/**
	 * pModifierListener is ignored here, while AndEngine's path modifier tells it when the
	 * modifier starts and finishes, besides calling the path listener.
	 */
	public g(float pSeconds, b pPath, c pModifierListener, a pPathListener) {
		points = pPath.points;
		listener = pPathListener;
		segmentEnds = new float[Math.max(points.size() - 1, 0)];
		float total = 0;
		for (int i = 0; i < segmentEnds.length; i++) {
			float[] from = points.get(i);
			float[] to = points.get(i + 1);
			total += (float) Math.hypot(to[0] - from[0], to[1] - from[1]);
			segmentEnds[i] = total;
		}
		for (int i = 0; i < segmentEnds.length; i++) {
			segmentEnds[i] = total > 0 ? pSeconds * segmentEnds[i] / total
					: pSeconds * (i + 1) / segmentEnds.length;
		}
	}

	/** Returns true once the path is done. */
	boolean update(float pSecondsElapsed, b_2 pEntity) {
		if (segment < 0) {
			segment = 0;
			listener.a(this, pEntity);
			if (segmentEnds.length > 0) {
				listener.a(this, pEntity, 0);
			}
		}
		time += pSecondsElapsed;
		while (segment < segmentEnds.length && time >= segmentEnds[segment]) {
			float[] end = points.get(segment + 1);
			pEntity.setPosition(end[0], end[1]);
			listener.b(this, pEntity, segment);
			segment++;
			if (segment < segmentEnds.length) {
				listener.a(this, pEntity, segment);
			}
		}
		if (segment >= segmentEnds.length) {
			listener.b(this, pEntity);
			return true;
		}
		float start = segment == 0 ? 0 : segmentEnds[segment - 1];
		float part = (time - start) / (segmentEnds[segment] - start);
		float[] from = points.get(segment);
		float[] to = points.get(segment + 1);
		pEntity.setPosition(from[0] + (to[0] - from[0]) * part, from[1] + (to[1] - from[1]) * part);
		return false;
	}
}
