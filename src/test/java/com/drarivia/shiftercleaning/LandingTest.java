package com.drarivia.shiftercleaning;

import com.drarivia.shiftercleaning.Comman.AfterSplash;
import com.drarivia.shiftercleaning.Comman.Login;
import com.drarivia.shiftercleaning.Comman.Register;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.drarivia.shiftercleaning.AppTestSupport.click;
import static com.drarivia.shiftercleaning.AppTestSupport.next;
import static com.drarivia.shiftercleaning.AppTestSupport.start;
import static com.drarivia.shiftercleaning.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    @Test
    public void landingLinksOpenLoginAndRegister() {
        AfterSplash landing = start(AfterSplash.class);
        assertEquals("Welcome to Shifter Cleaning", text(landing.getWindow().getDecorView(), R.id.txName));
        click(landing, R.id.txLogin);
        assertNotNull(next(landing, Login.class));
        click(landing, R.id.txRegister);
        assertNotNull(next(landing, Register.class));
    }
}
