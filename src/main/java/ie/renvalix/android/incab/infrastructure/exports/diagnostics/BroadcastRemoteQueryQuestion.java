/*
 * Broadcast form of a RemoteQuestion, copying its ID, type, package, database name, query and file
 * size into public fields.
 */
package ie.renvalix.android.incab.infrastructure.exports.diagnostics;

public class BroadcastRemoteQueryQuestion extends ServerVehicleBroadcast
{
	public Integer mFileSize = 5000000; //Default to 5M
	public String mQuestionID;
	public String mQuestionType;
	public String mPackageName;
	public String mDBName;
	public String mQuery;
		
	public BroadcastRemoteQueryQuestion(RemoteQuestion broadcast)
	{
		this.mQuestionID = broadcast.getQuestionID();
		this.mQuestionType = broadcast.getQuestionType();
		this.mPackageName = broadcast.getPackageName();
		this.mDBName = broadcast.getDBName();
		this.mQuery = broadcast.getQuery();
		// Overwrites the 5M default with the question's own value, so a null FileSize on the
		// question makes this null too.
		this.mFileSize = broadcast.getFileSize();
	}	
}
