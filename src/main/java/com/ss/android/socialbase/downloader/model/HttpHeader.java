/*
 * Holds one immutable header name and value pair that can pass through a Parcel, written and read
 * back in name-then-value order.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpHeader implements Parcelable {
   /**
    * CREATOR uses the Parcel constructor, so a new field must be added to both it and
    * writeToParcel in the same order.
    */
   public static final Creator<HttpHeader> CREATOR = new Creator() {
      public HttpHeader createFromParcel(Parcel in) {
         return new HttpHeader(in);
      }

      public HttpHeader[] newArray(int size) {
         return new HttpHeader[size];
      }
   };
   private final String name;
   private final String value;

   public HttpHeader(String name, String value) {
      this.name = name;
      this.value = value;
   }

   protected HttpHeader(Parcel in) {
      this.name = in.readString();
      this.value = in.readString();
   }

   public String getName() {
      return this.name;
   }

   public String getValue() {
      return this.value;
   }

   /**
    * Returns 0 because no file descriptors are written.
    */
   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.name);
      dest.writeString(this.value);
   }
}
