/*
 * Adjusts capture options for the first requested document type only: SouthAfricanGreenBookID gets
 * a fixed document width and ratio, and every other type is left unchanged.
 */
package app.recognition;

import com.qualevik.dmds.models.DMDSOptions;
import com.qualevik.dmds.models.DocTypeEnum;

public abstract class DocOptions 
{	
	public static void adjustOptions(DMDSOptions options)
	{
		DocTypeEnum docType = options.getDocumentTypes().get(0);
		
		switch(docType)
		{
			case SouthAfricanGreenBookID:
				options.setDocumentWidth(3.169291f);
				options.setDocumentRatio(0.68322981);
				
				break;
				
			default:
				break;
		}
	}
}
