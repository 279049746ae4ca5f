package com.drarivia.shiftercleaning;

import com.drarivia.shiftercleaning.Comman.AfterSplash;
import com.drarivia.shiftercleaning.Comman.Login;
import com.drarivia.shiftercleaning.Comman.Register;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LandingTest extends ScreenTest {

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
