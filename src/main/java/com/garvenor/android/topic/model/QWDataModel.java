/*
 * An empty class with no fields or methods.
 */
package com.garvenor.android.topic.model;

public class QWDataModel  {
}
