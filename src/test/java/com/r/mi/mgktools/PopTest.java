/*
 * Checks that the Pop screen builds three preferences, with the mipop entry titled from
 * R.string.mipop_title.
 */
package com.r.mi.mgktools;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PopTest extends Screens {

    @Test
    public void popShowsItsEntries() {
        Pop pop = start(Pop.class);
        assertEquals(3, pop.getPreferenceScreen().getPreferenceCount());
        assertEquals(pop.getString(R.string.mipop_title), pop.findPreference("mipop").getTitle());
    }
}
