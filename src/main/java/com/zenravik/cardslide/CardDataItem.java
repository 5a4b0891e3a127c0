/*
 * Plain holder for one card's image path, title and price text.
 */
package com.zenravik.cardslide;

public class CardDataItem {

	public String imagePath;
	
	public String title;
	
	public String price;
}
