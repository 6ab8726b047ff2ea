/*
 * Pairs a recognition result with the orientation of the image it came from. Orientation defaults
 * to portrait when no image is given, and only orientation has a setter.
 */
package app.recognition;

import com.qualevik.dmds.models.DMDSResult;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.image.Image;

public class RecognitionOutcome
{
	public DMDSResult result;
	
	public Orientation orientation;
	
	public RecognitionOutcome(DMDSResult result, Image image)
	{
		this.orientation = Orientation.ORIENTATION_PORTRAIT;
		this.result = result;
		
		if (image!=null)
			this.orientation = image.getImageOrientation();
	}
	
	public Orientation getOrientation()
	{
		return this.orientation;
	}
	
	public DMDSResult getResult()
	{
		return this.result;
	}
	
	public void setOrientation(Orientation orientation)
	{
		this.orientation = orientation;
	}
}
