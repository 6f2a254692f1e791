/*
 * Exercises the DBTransactions store through a real Android test context by inserting records
 * under a client transaction id, confirming them with checkForRecord, reading them back with
 * loadAllTransactions, and deleting them again. The store may hold rows the current test did not
 * write, so list sizes are checked only as lower bounds and each test finds its own record by id.
 * The update tests also check that the stored state changes and that the last-updated timestamp
 * grows. Each test deletes what it inserted, so its ids can be reused on the next run.
 */
package com.beltetor.sdk.test;

import android.test.AndroidTestCase;

import com.beltetor.sdk.comm.persistence.DBTransactions;
import com.beltetor.sdk.comm.persistence.DBTransactions.EarnState;
import com.beltetor.sdk.comm.persistence.DBTransactions.PurchaseState;
import com.beltetor.sdk.comm.persistence.EarnBucket;
import com.beltetor.sdk.comm.persistence.PurchaseUnmanagedBucket;
import com.beltetor.sdk.comm.persistence.TransactionBucket;

import java.util.List;

import junit.framework.Assert;

@SuppressWarnings("javadoc")
public class TestTransactionPersistence extends AndroidTestCase {
	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// Prints a separator so each test's printed output starts on its own delimited block in
		// the log.
		System.out.println("\r\n#####################################################");
	}

	public void testCheckForRecord() {
		// Prints a header naming a frame from the current stack trace; frame 2 is taken because
		// the first frames belong to the trace lookup itself, not to the test.
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		DBTransactions transactions = new DBTransactions(this.getContext());

		// An id that was never inserted must report no record, so a lookup cannot match on an
		// empty table or by accident.
		Assert.assertFalse(transactions.checkForRecord("fake_clientTransactionId_with_zero_hits"));
	}

	public void testInsertPurchaseTransactionWithAllData() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		DBTransactions transactions = new DBTransactions(this.getContext());

		transactions.insertPurchaseTransaction("clientTransactionId", "relatedObject");

		Assert.assertTrue(transactions.checkForRecord("clientTransactionId"));

		// Single quotes, a double quote and non-ASCII characters in both values check that such
		// text is stored unaltered and still matches exactly by id.
		transactions.insertPurchaseTransaction("client'\"TransactionId-æA↕,╠╟-OddCharacters",
				"rela'tedObject-←↓─'Y6↕┘");

		Assert.assertTrue(transactions.checkForRecord("client'\"TransactionId-æA↕,╠╟-OddCharacters"));

		List<TransactionBucket> bucketList = transactions.loadAllTransactions();
		// Only a lower bound is checked: the two rows just inserted must be present, but other
		// rows may already be stored.
		Assert.assertTrue(bucketList.size() >= 2);

		for (TransactionBucket bucket : bucketList) {
			System.out.println(bucket.toString());
		}

		// Deleting must both report success and make the id unfindable; this also leaves no rows
		// behind for later runs.
		Assert.assertTrue(transactions.deleteTransaction("clientTransactionId"));
		Assert.assertFalse(transactions.checkForRecord("clientTransactionId"));

		Assert.assertTrue(transactions.deleteTransaction("client'\"TransactionId-æA↕,╠╟-OddCharacters"));
		Assert.assertFalse(transactions.checkForRecord("client'\"TransactionId-æA↕,╠╟-OddCharacters"));
	}

	public void testInsertPurchaseTransactionWithPartialData() {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		DBTransactions transactions = new DBTransactions(this.getContext());

		// No postBody
		transactions.insertPurchaseTransaction("clientTransactionIdNoPostBody", "relatedObject");
		// Inserting, finding and deleting right away keeps this case from affecting the list read
		// further down.
		Assert.assertTrue(transactions.checkForRecord("clientTransactionIdNoPostBody"));
		Assert.assertTrue(transactions.deleteTransaction("clientTransactionIdNoPostBody"));
		Assert.assertFalse(transactions.checkForRecord("clientTransactionIdNoPostBody"));

		// No related object
		transactions.insertPurchaseTransaction("clientTransactionIdNoRelatedObject", null);
		Assert.assertTrue(transactions.checkForRecord("clientTransactionIdNoRelatedObject"));
		Assert.assertTrue(transactions.deleteTransaction("clientTransactionIdNoRelatedObject"));
		Assert.assertFalse(transactions.checkForRecord("clientTransactionIdNoRelatedObject"));

		// No postBody, no related object
		transactions.insertPurchaseTransaction("clientTransactionIdNoOptionalData", "");
		Assert.assertTrue(transactions.checkForRecord("clientTransactionIdNoOptionalData"));

		List<TransactionBucket> bucketList = transactions.loadAllTransactions();
		Assert.assertTrue(bucketList.size() >= 1);

		for (TransactionBucket bucket : bucketList) {
			System.out.println(bucket.toString());
			// The related object is printed between quotes so an empty value is visible in the
			// output.
			System.out.println("            '" + bucket.getRelatedObject() + "'");
		}

		Assert.assertTrue(transactions.deleteTransaction("clientTransactionIdNoOptionalData"));
		Assert.assertFalse(transactions.checkForRecord("clientTransactionIdNoOptionalData"));
	}

	public void testUpdateEarnTransaction() throws InterruptedException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		DBTransactions transactions = new DBTransactions(this.getContext());

		// Earn insertion reports success as a boolean, which the test requires before looking
		// anything up.
		Assert.assertTrue(transactions.insertEarnTransaction("963e0110-9e25-11e1-a8b0-0800200c9a66", "relatedObject"));
		Assert.assertTrue(transactions.checkForRecord("963e0110-9e25-11e1-a8b0-0800200c9a66"));

		List<TransactionBucket> bucketList = transactions.loadAllTransactions();
		Assert.assertTrue(bucketList.size() >= 1);

		Long timestampInitial = null;
		EarnState stateInitial = null;
		for (TransactionBucket bucket : bucketList) {
			System.out.println(bucket.toString());

			// The target record is picked out by id because the list may also contain unrelated
			// transactions.
			if ("963e0110-9e25-11e1-a8b0-0800200c9a66".equals(bucket.getClientTransactionId())) {
				// An exact class match is required: records inserted as earn transactions must
				// load back as EarnBucket, not as another TransactionBucket type.
				Assert.assertEquals(EarnBucket.class, bucket.getClass());
				stateInitial = ((EarnBucket) bucket).getState();
				timestampInitial = bucket.getTimestampLastUpdated();
			}
		}

		Assert.assertNotNull(timestampInitial);
		Assert.assertNotNull(stateInitial);
		// A newly inserted earn record must start in CREATED; the later comparison depends on this
		// starting state.
		Assert.assertEquals(EarnState.CREATED, stateInitial);

		// Sleep for 2 milliseconds so the new record gets a new timestamp
		Thread.sleep(2L);

		// The update is done by id only; the test then reloads the whole list to see the stored
		// state rather than any cached copy.
		Assert.assertTrue(transactions.updateEarnTransaction("963e0110-9e25-11e1-a8b0-0800200c9a66", EarnState.DONE));

		bucketList = transactions.loadAllTransactions();
		Assert.assertTrue(bucketList.size() >= 1);

		Long timestampFinal = null;
		EarnState stateFinal = null;
		for (TransactionBucket bucket : bucketList) {
			System.out.println(bucket.toString());

			if ("963e0110-9e25-11e1-a8b0-0800200c9a66".equals(bucket.getClientTransactionId())) {
				Assert.assertEquals(EarnBucket.class, bucket.getClass());
				stateFinal = ((EarnBucket) bucket).getState();
				timestampFinal = bucket.getTimestampLastUpdated();
			}
		}

		Assert.assertNotNull(timestampFinal);
		Assert.assertNotNull(stateFinal);
		Assert.assertEquals(EarnState.DONE, stateFinal);
		Assert.assertTrue(stateInitial != stateFinal);
		// The strict comparison depends on the earlier sleep: without it, both writes could land
		// in the same millisecond and the timestamps would be equal.
		Assert.assertTrue(timestampInitial < timestampFinal);

		Assert.assertTrue(transactions.deleteTransaction("963e0110-9e25-11e1-a8b0-0800200c9a66"));
		Assert.assertFalse(transactions.checkForRecord("963e0110-9e25-11e1-a8b0-0800200c9a66"));
	}

	public void testUpdatePurchaseTransaction() throws InterruptedException {
		System.out.println("#### " + Thread.currentThread().getStackTrace()[2].getMethodName() + "()");

		DBTransactions transactions = new DBTransactions(this.getContext());

		Assert.assertTrue(transactions.insertPurchaseTransaction("560dc3b0-9e15-11e1-a8b0-0800200c9a66",
				"relatedObject"));
		Assert.assertTrue(transactions.checkForRecord("560dc3b0-9e15-11e1-a8b0-0800200c9a66"));

		List<TransactionBucket> bucketList = transactions.loadAllTransactions();
		Assert.assertTrue(bucketList.size() >= 1);

		Long timestampInitial = null;
		PurchaseState stateInitial = null;
		for (TransactionBucket bucket : bucketList) {
			System.out.println(bucket.toString());

			if ("560dc3b0-9e15-11e1-a8b0-0800200c9a66".equals(bucket.getClientTransactionId())) {
				// Purchase insertions must load back as exactly PurchaseUnmanagedBucket, so the
				// cast below is valid.
				Assert.assertEquals(PurchaseUnmanagedBucket.class, bucket.getClass());
				stateInitial = ((PurchaseUnmanagedBucket) bucket).getState();
				timestampInitial = bucket.getTimestampLastUpdated();
			}
		}

		Assert.assertNotNull(timestampInitial);
		Assert.assertNotNull(stateInitial);
		// A newly inserted purchase record must start in CREATED, like the earn record in the test
		// above.
		Assert.assertEquals(PurchaseState.CREATED, stateInitial);

		// Sleep for 2 milliseconds so the new record gets a new timestamp
		Thread.sleep(2L);

		// Moving from CREATED to RESERVING gives a state that differs from the initial one, which
		// the assertions below check.
		Assert.assertTrue(transactions.updatePurchaseTransaction("560dc3b0-9e15-11e1-a8b0-0800200c9a66",
				PurchaseState.RESERVING));

		bucketList = transactions.loadAllTransactions();
		Assert.assertTrue(bucketList.size() >= 1);

		Long timestampFinal = null;
		PurchaseState stateFinal = null;
		for (TransactionBucket bucket : bucketList) {
			System.out.println(bucket.toString());

			if ("560dc3b0-9e15-11e1-a8b0-0800200c9a66".equals(bucket.getClientTransactionId())) {
				Assert.assertEquals(PurchaseUnmanagedBucket.class, bucket.getClass());
				stateFinal = ((PurchaseUnmanagedBucket) bucket).getState();
				timestampFinal = bucket.getTimestampLastUpdated();
			}
		}

		Assert.assertNotNull(timestampFinal);
		Assert.assertNotNull(stateFinal);
		Assert.assertEquals(PurchaseState.RESERVING, stateFinal);
		Assert.assertTrue(stateInitial != stateFinal);
		// The later timestamp must be strictly greater than the one read before the update,
		// showing that the update rewrote the last-updated time.
		Assert.assertTrue(timestampInitial < timestampFinal);

		// Cleanup removes the record so this fixed id can be inserted again on the next run.
		Assert.assertTrue(transactions.deleteTransaction("560dc3b0-9e15-11e1-a8b0-0800200c9a66"));
		Assert.assertFalse(transactions.checkForRecord("560dc3b0-9e15-11e1-a8b0-0800200c9a66"));
	}
}
