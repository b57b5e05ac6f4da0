/*
 * Parcelable status report for a remote question, holding its ID, a status, an answer URI and an
 * optional message. Constructors take a Status enum but store its name as a string, and that
 * string is what crosses the Parcel; Status.fromString turns it back into an enum. writeToParcel
 * and the Parcel constructor must keep the same four-field order.
 */
package ie.renvalix.android.incab.infrastructure.exports.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteQuestionStatus implements Parcelable
{
	private final String questionId;
	/**
	 * Holds the enum name, such as "UPLOADING", rather than the enum itself.
	 */
	private final String status;
	private final String answerURI;
	private final String message;
	
	
	public String getQuestionId() 
	{
		return questionId;
	}

	public String getStatus() 
	{
		return status;
	}

	public String getAnswerURI() 
	{
		return answerURI;
	}

	public String getMessage() 
	{
		return message;
	}

	public enum Status 
	{
		NEW, 		
		REQUESTED, 		
		RESPONDED, 		
		UPLOADING, 
		UPLOAD_COMPLETE, 
		UPLOAD_FAILED, 		
		REQUEST_FAILED, 		
		COMPLETE,
		FAILED_COMPLETE;
		
		/**
		 * Parse a value from a string, ignoring case &amp; return NEW if null or not valid
		 * @param value
		 * @return
		 */
		public static Status fromString(String value)
		{
			if (value == null)
			{
				return NEW;
			}
			
			// The match ignores case, so "complete" gives COMPLETE; unknown text such as "DONE"
			// falls back to NEW, just as null does.
			for (Status status : Status.values())
			{
				if (status.name().equalsIgnoreCase(value))
				{
					return status;
				}
			}
			return NEW;
		}
	};

	public RemoteQuestionStatus(String questionId, Status status, String answerURI)
	{
		// Passes null as the message.
		this(questionId, status, answerURI, null);
	}
	
	public RemoteQuestionStatus(String questionId, Status status, String answerURI, String message)
	{
		this.questionId = questionId;
		// A null status throws here, since name() is called on it.
		this.status = status.name();
		this.answerURI = answerURI;
		this.message = message;
	}
	
	// Parcelable code
	public static Parcelable.Creator<RemoteQuestionStatus> CREATOR = new Parcelable.Creator<RemoteQuestionStatus>() 
	{
		public RemoteQuestionStatus createFromParcel(Parcel in) 
		{
			return new RemoteQuestionStatus(in);
		}
		
		public RemoteQuestionStatus[] newArray(int size) 
		{
			return new RemoteQuestionStatus[size];
		}
	};	
	
	/**
	 * Reads the fields in the exact order writeToParcel writes them; changing one side without the
	 * other swaps field values.
	 */
	public RemoteQuestionStatus(Parcel in)
	{
		questionId = in.readString();
		status = in.readString();
		answerURI = in.readString();
		message = in.readString();
	}
	
	public void writeToParcel(Parcel out, int flags) 
	{
		out.writeString(questionId);
		out.writeString(status);
		out.writeString(answerURI);
		out.writeString(message);
	}	

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() 
	{
		return 0;
	}
}
