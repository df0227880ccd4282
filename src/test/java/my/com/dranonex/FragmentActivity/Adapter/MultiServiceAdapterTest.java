package my.com.dranonex.FragmentActivity.Adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nested list of a services or downloads card. */
@RunWith(RobolectricTestRunner.class)
public class MultiServiceAdapterTest {

    @Test
    public void noRowsBeforeTheCardHandsItsData() {
        assertEquals(0, new MultiServiceAdapter().getItemCount());
    }
}
