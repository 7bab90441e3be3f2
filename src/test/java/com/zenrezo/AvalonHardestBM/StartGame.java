/*
 * Builds the game activity through its whole start-up under Robolectric and prints its class name
 * and the release in use. It asserts nothing, so it fails only if start-up throws.
 */
package com.zenrezo.AvalonHardestBM;

import com.zenrezo.AvalonHardestBM.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the game under Robolectric: mvn -B test -Dtest=StartGame
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void run() {
		BaoManAvalonHardest game = Robolectric.buildActivity(BaoManAvalonHardest.class).setup().get();
		System.out.println("The game runs: " + game.getLocalClassName() + ", release " + Constants.releaseType);
	}
}
