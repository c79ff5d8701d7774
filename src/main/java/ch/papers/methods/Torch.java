/*
 * Turns the camera flash on as a torch through android.hardware.Camera, holding the camera only
 * while the torch is lit. on opens the camera and sets torch flash mode; off or close releases it.
 * isReady records whether the camera is held, and state whether the torch was switched on. The
 * constructor also reaches a hidden hardware service by reflection and switches its flashlight on
 * and off once.
 */
package ch.papers.methods;

import android.hardware.Camera;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.List;

public class Torch {

	private boolean state;
	private Camera mCamera;
	private boolean isReady;
	private Object service = null;
	private Method setFlashlightEnabled = null;

	/**
	 * Any failure in the lookup leaves setFlashlightEnabled null. Each of the two invokes is
	 * wrapped on its own, so a failing call, including one on a null method, is ignored.
	 */
	public Torch() {
		state = false;
		try {
			Class<?> serviceManager = Class
					.forName("android.os.ServiceManager");
			Object hwBinder = serviceManager.getMethod("getService",
					new Class[] { String.class }).invoke(null,
					new Object[] { "hardware" });
			Class<?> stub = Class.forName("android.os.IHardwareService$Stub");
			Method asInterface = stub.getMethod("asInterface",
					new Class[] { IBinder.class });
			service = asInterface.invoke(null, new Object[] { hwBinder });
			Class proxy = service.getClass();
			setFlashlightEnabled = proxy.getMethod("setFlashlightEnabled",
					new Class[] { boolean.class });
		} catch (Exception e) {
			setFlashlightEnabled = null;
		}
		try {
			setFlashlightEnabled.invoke(service, new Object[] { true });
		} catch (Exception e) {
		}
		try {
			setFlashlightEnabled.invoke(service, new Object[] { false });
		} catch (Exception e) {
		}

	}

	public void toggle() {
		if (state) {
			off();
		} else {
			on();
		}
	}

	/**
	 * close already clears state when the camera is held; setting it here also covers a camera
	 * that was never opened.
	 */
	public void off() {
		close();
		state = false;
	}

	/**
	 * Opens the camera unless it is open already. state becomes true only if the camera is open.
	 */
	public void on() {
		open();
		if (isReady) {
			Camera.Parameters params = mCamera.getParameters();
			if (params.getFlashMode() != Camera.Parameters.FLASH_MODE_TORCH) {
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			}
			mCamera.setParameters(params);
			state = true;
		}
	}

	/**
	 * Camera.open throws a RuntimeException when the camera is unavailable. isReady records which
	 * case happened. A camera already open is kept, as a second open would fail.
	 */
	public void open() {
		if (isReady) {
			return;
		}
		try {
			mCamera = Camera.open();
			isReady = true;
		} catch (RuntimeException e) {
			isReady = false;
		}
	}

	public void close() {
		if (isReady) {
			mCamera.release();
			isReady = false;
			state = false;
		}
	}

	/**
	 * Only meaningful after open: with no camera held, or a null list of flash modes, it returns
	 * false.
	 */
	public boolean checkSupport() {
		if (isReady) {
			Camera.Parameters params = mCamera.getParameters();
			List<String> supFlashes = params.getSupportedFlashModes();
			if (supFlashes != null) {
				for (int i = 0; i < supFlashes.size(); i++) {
					if (Camera.Parameters.FLASH_MODE_TORCH.equals(supFlashes
							.get(i)))
						return true;
				}
			}
		}
		return false;
	}

	public boolean getIsReady() {
		return isReady;
	}

	public boolean getState() {
		return state;
	}

}
