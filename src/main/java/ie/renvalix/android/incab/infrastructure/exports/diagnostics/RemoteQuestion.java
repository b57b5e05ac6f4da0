/*
 * Serializable holder for a remote query request: question ID, type, target package, database
 * name, query text and a file size defaulting to 5000000. Its public fields and setters offer two
 * ways to fill the same values.
 */
package ie.renvalix.android.incab.infrastructure.exports.diagnostics;

import java.io.Serializable;

	public class RemoteQuestion implements Serializable
	{
		public String QuestionID;
		public String QuestionType;
		public String PackageName;
		public String DBName;
		public String Query;
		/**
		 * Boxed Integer, so setFileSize can make it null; BroadcastRemoteQueryQuestion copies it
		 * unchanged.
		 */
		public Integer FileSize = 5000000;

		public String getQuestionID() 
		{
			return QuestionID;
		}
		
		public void setQuestionID(String questionID) 
		{
			QuestionID = questionID;
		}
		
		public String getQuestionType() 
		{
			return QuestionType;
		}
		
		public void setQuestionType(String questionType) 
		{
			QuestionType = questionType;
		}
		
		public String getPackageName() 
		{
			return PackageName;
		}
		
		public void setPackageName(String packageName) 
		{
			PackageName = packageName;
		}
		
		public String getDBName() 
		{
			return DBName;
		}
		
		public void setDBName(String dBName) 
		{
			DBName = dBName;
		}
		
		public String getQuery()
		{
			return Query;
		}
		
		public void setQuery(String query)
		{
			Query = query;
		}

		public Integer getFileSize()
		{
			return FileSize;
		}

		public void setFileSize(Integer fileSize)
		{
			FileSize = fileSize;
		}		
	}
