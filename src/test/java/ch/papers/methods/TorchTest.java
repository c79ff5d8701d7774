/*
 * Tests Torch against Robolectric's Camera shadow. on() opens a camera and sets torch flash mode,
 * off() releases it, and toggle() switches between the two. checkSupport() answers true only while
 * a camera is held whose supported flash modes include torch. A shadow whose open() throws checks
 * that a failed open leaves the torch off and unsupported.
 */
package ch.papers.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** Robolectric's camera 0 is the device: every open of it shares one set of parameters. */
@RunWith(RobolectricTestRunner.class)
public class TorchTest {

	private final Torch torch = new Torch();

	@Test
	public void onSetsTorchModeOffReleasesAndToggleSwitchesBetweenThem() {
		// Because every open shares one set of parameters, this object shows the flash mode Torch
		// sets.
		Camera.Parameters parameters = Camera.open().getParameters();
		torch.on();
		// The camera from the first on() is read so that the test can later check that this same
		// camera was released.
		Camera lit = ReflectionHelpers.getField(torch, "mCamera");
		torch.on();
		assertTrue(torch.getState() && torch.getIsReady());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
		torch.off();
		assertFalse(torch.getState() || torch.getIsReady());
		// A second on() keeps the camera it holds, so off() releases it.
		assertTrue(shadowOf(lit).isReleased());
		torch.toggle();
		assertTrue(torch.getState() && torch.getIsReady());
		torch.toggle();
		assertFalse(torch.getState() || torch.getIsReady());
	}

	@Test
	public void checkSupportNeedsAnOpenCameraThatOffersTorchMode() {
		Camera.Parameters parameters = Camera.open().getParameters();
		// Torch holds no camera yet, so even a list that includes torch answers false.
		shadowOf(parameters).setSupportedFlashModes("off", "torch");
		assertFalse(torch.checkSupport());
		torch.on();
		assertTrue(torch.checkSupport());
		// With no "torch" in the list, the answer is false even while a camera is held.
		shadowOf(parameters).setSupportedFlashModes("auto", "on", "off");
		assertFalse(torch.checkSupport());
	}

	/** A camera that another app holds: opening it throws, as Android's does. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = ShadowBusyCamera.class)
	public void whereTheCameraCannotOpenTheLightStaysOff() {
		Torch busy = new Torch();
		// on() must absorb the failed open and leave both state and readiness false.
		busy.on();
		assertFalse(busy.getState() || busy.getIsReady());
		busy.toggle();
		// toggle() from off tries on() again and fails the same way, and with no camera held
		// checkSupport() answers false.
		assertFalse(busy.getState() || busy.checkSupport());
	}
}
