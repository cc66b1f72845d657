/*
 * Defines a download error that carries an int code and a message and can be passed through a
 * Parcel. The message constructors put a "[d-ex]:" prefix on the text, while restoring from a
 * Parcel and setErrorMessage store the text as given.
 */
package com.ss.android.socialbase.downloader.exception;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.socialbase.downloader.f.ThrowableUtils;

public class BaseException extends Exception implements Parcelable {
   /**
    * CREATOR rebuilds instances through the Parcel constructor, which reads the fields in the same
    * order writeToParcel writes them.
    */
   public static final Creator<BaseException> CREATOR = new Creator() {
      public BaseException createFromParcel(Parcel in) {
         return new BaseException(in);
      }

      public BaseException[] newArray(int size) {
         return new BaseException[size];
      }
   };
   private int errorCode;
   private String errorMessage;

   /**
    * Leaves errorCode at 0, and both errorMessage and getMessage() null.
    */
   public BaseException() {
   }

   public BaseException(int errorCode, String errorMessage) {
      // The prefix goes into both getMessage() and errorMessage. For example, code 5 with
      // "timeout" gives "[d-ex]:timeout" from both.
      super("[d-ex]:" + errorMessage);
      this.errorMessage = "[d-ex]:" + errorMessage;
      this.errorCode = errorCode;
   }

   public void setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
   }

   public BaseException(int errorCode, Throwable throwable) {
      // Turns the throwable into a string with ThrowableUtils.getStackTrace and passes it to the
      // two-argument constructor, so that text gets the prefix too.
      this(errorCode, ThrowableUtils.getStackTrace(throwable));
   }

   /**
    * Only errorCode and errorMessage are restored; getMessage() stays null because the Exception
    * message is not parcelled.
    */
   protected BaseException(Parcel in) {
      this.readFromParcel(in);
   }

   public void readFromParcel(Parcel in) {
      this.errorCode = in.readInt();
      this.errorMessage = in.readString();
   }

   public int getErrorCode() {
      return this.errorCode;
   }

   public String getErrorMessage() {
      return this.errorMessage;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.errorCode);
      dest.writeString(this.errorMessage);
   }
}
