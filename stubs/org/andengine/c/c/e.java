// Stand-in for the game engine (runs the game, draws and plays nothing).
package org.andengine.c.c;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.c.b_2;

/** Scene: children, touch areas, touch listener and background. */
public class e {

	private final CopyOnWriteArrayList<b_2> children = new CopyOnWriteArrayList<b_2>();
	private final List<d> touchAreas = new CopyOnWriteArrayList<d>();
	private c touchListener;
	private org.andengine.c.c.a.d background;
	private boolean flag;

	public void b(boolean pFlag) {
		flag = pFlag;
	}

	public void a(c pListener) {
		touchListener = pListener;
	}

	public void a(d pArea) {
		touchAreas.add(pArea);
	}

	public void b(d pArea) {
		touchAreas.remove(pArea);
	}

	public void b(b_2 pChild) {
		children.addIfAbsent(pChild);
	}

	/** Detaches a child; false for one that is not attached. */
	public boolean c(b_2 pChild) {
		return children.remove(pChild);
	}

	/** Sorts the children by z-index, keeping attach order among equals. */
	public void x() {
		children.sort(Comparator.comparingInt(b_2::getZIndex));
	}

	public void a(org.andengine.c.c.a.d pBackground) {
		background = pBackground;
	}

	public List<b_2> getChildren() {
		return children;
	}

	public List<d> getTouchAreas() {
		return touchAreas;
	}

	public void onTick(float pSecondsElapsed) {
		for (b_2 child : children) {
			child.onTick(pSecondsElapsed);
		}
	}

	/** Touch areas under the point get it first, topmost first; else the scene listener. */
	public boolean onTouch(org.andengine.input.a.a_2 pEvent) {
		float x = pEvent.b();
		float y = pEvent.c();
		List<b_2> hits = new ArrayList<b_2>();
		for (d area : touchAreas) {
			if (area instanceof b_2) {
				b_2 entity = (b_2) area;
				if (x >= entity.u() && x <= entity.u() + entity.H() && y >= entity.v()
						&& y <= entity.v() + entity.I()) {
					hits.add(entity);
				}
			}
		}
		hits.sort(Comparator.comparingInt((b_2 entity) -> entity.getZIndex())
				.thenComparingInt(entity -> children.indexOf(entity)).reversed());
		for (b_2 entity : hits) {
			if (((d) entity).a(pEvent, x - entity.u(), y - entity.v())) {
				return true;
			}
		}
		return touchListener != null && touchListener.a(this, pEvent);
	}
}
