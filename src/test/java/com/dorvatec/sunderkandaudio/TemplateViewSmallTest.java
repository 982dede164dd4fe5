/*
 * Checks, on a Robolectric application context, which template a TemplateViewSmall picks: the
 * layout named by gnt_template_type, a medium template for an empty attribute set, and an empty
 * type name with no attribute set.
 */
package com.dorvatec.sunderkandaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import com.google.android.ads.nativetemplates.TemplateViewSmall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class TemplateViewSmallTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void inflatesTheTemplateTheAttributeNamesOrTheMediumOne() {
        TemplateViewSmall small = new TemplateViewSmall(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gnt_template_type, "@layout/gnt_smallad_template_view").build());
        // The "@layout/..." string given as the attribute must resolve to this same resource id.
        assertEquals(R.layout.gnt_smallad_template_view, small.templateResId);
        assertEquals("small_template", small.getTemplateTypeName());
        assertNotNull(small.findViewById(R.id.native_ad_view));
        TemplateViewSmall medium = new TemplateViewSmall(app, Robolectric.buildAttributeSet().build());
        assertEquals("medium_template", medium.getTemplateTypeName());
        assertNotNull(medium.findViewById(R.id.native_ad_view));
        // The one-argument constructor is expected to yield an empty type name, not the medium
        // fallback.
        assertEquals("", new TemplateViewSmall(app).getTemplateTypeName());
    }
}
