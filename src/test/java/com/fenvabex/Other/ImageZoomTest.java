package com.fenvabex.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The zoom that opens each board: update reports the step that reaches the target once. */
public class ImageZoomTest {
	@Test
	public void updateReportsTheTargetOnce() {
		ImageZoom zoom = new ImageZoom();
		// Steps by 0.3 from 0.1: 0.4, 0.7, then 1.0, which is the single true. From 1.0 down to
		// 0.5 it gives 0.7 (false), then 0.5 (true), then false.
		zoom.setValue(0.1f, 1.0f, 0.3f, 0, 0);
		int reached = 0;
		for (int i = 0; i < 10; i++)
			if (zoom.update())
				reached++;
		assertEquals(1, reached);
		assertEquals(1.0f, zoom.getRatio(), 0);
		zoom.setValue(1.0f, 0.5f, 0.3f, 0, 0);
		assertFalse(zoom.update());
		assertTrue(zoom.update());
		assertFalse(zoom.update());
	}
}
