package com.welvafen.apollo.util;

import java.util.List;

/**
 * A named bucket (album) of images.
 */
public class ImageBucket {
	/** total image amounts **/
	public int count = 0;
	
	/** bucketName **/
	public String bucketName;
	
	/** image list **/
	public List<ImageItem> imageList;
}
