/*
 * Checks three value rules: which of two message ids is later once the counter has wrapped, that
 * equal fixed points are one set key, and that the separated builder drops only its trailing
 * separator.
 */
package com.cylenor.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylenor.net.messages.IDFactory;
import com.cylenor.util.SeparatedStringBuilder;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The value rules the messages rest on: message ids across a wrap, fixed points as keys, and
 * separated text.
 */
public class ValueRulesTest {

	@Test
	public void anIdIssuedAfterTheCounterWrappedIsTheLater() {
		// 5 counts as after 32000 because the short counter passed 32767 and started again; 200
		// after 100 is the plain case.
		assertTrue(IDFactory.isIDAfter((short) 5, (short) 32000));
		assertFalse(IDFactory.isIDAfter((short) 32000, (short) 5));
		assertTrue(IDFactory.isIDAfter((short) 200, (short) 100));
		assertFalse(IDFactory.isIDAfter((short) 100, (short) 200));
	}

	@Test
	public void equalFixedPointsAreOneKey() {
		Set<FixedPoint> keys = new HashSet<FixedPoint>();
		// Two equal fixed points built separately make one set entry, so equals and hashCode
		// agree.
		keys.add(FixedPoint.mk(555, new FixedPoint.ScaleFactor(100)));
		keys.add(FixedPoint.mk(555, new FixedPoint.ScaleFactor(100)));
		assertEquals(1, keys.size());
	}

	@Test
	public void onlyATrailingSeparatorIsCutOff() {
		SeparatedStringBuilder text = new SeparatedStringBuilder(", ");
		text.append(1);
		text.append(2);
		assertEquals("1, 2", text.toString());
		text.noSeparatorAppend("and 3");
		// After 1 and 2 there is no trailing ", ", yet the separator after 2 is kept once "and 3"
		// follows.
		assertEquals("1, 2, and 3", text.toString());
	}
}
