/*
 * Builds a fixed sample PerformanceDataSet for demo mode, entirely in memory. The constructor
 * assembles everything at once: two report sets, a grade scale and a list of advisor items. The
 * language string picks between French and English content. For a code starting with "fr" it
 * supplies French advice texts and a different set of subcategory entries. Every other code gets
 * English texts. Nothing is read from storage or the network, and each instance holds its own
 * independent data set.
 */
package ie.renvalix.android.incab.performance.Utils;

import ie.renvalix.android.incab.performance.Model.AdvisorItem;
import ie.renvalix.android.incab.performance.Model.LeaderboardItem;
import ie.renvalix.android.incab.performance.Model.PerformanceCategory;
import ie.renvalix.android.incab.performance.Model.PerformanceDataSet;
import ie.renvalix.android.incab.performance.Model.PerformanceSubCategory;
import ie.renvalix.android.incab.performance.Model.ReportSet;
import ie.renvalix.android.incab.performance.Model.ScoreGrade;
import ie.renvalix.domainmodel.dmobjects.performance.RankProgress;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class DemoUtil {
	/**
	 * Built once in the constructor; the getter returns this same object on every call.
	 */
	private PerformanceDataSet pds;

	/**
	 * The language must be non-null because each builder calls startsWith on it. PerformanceUtil
	 * passes the device language, such as "fr" or "en".
	 */
	public DemoUtil(String language){
		pds=createMockPerformanceDataSet(language);
	}

	public PerformanceDataSet getPerformanceDataset() {
		return pds;
	}
	
	/**
	 * Passes the literal 1 and a fixed name with the report sets, grades and advisor items, in
	 * that positional order.
	 */
	private PerformanceDataSet createMockPerformanceDataSet(String language){
		return new PerformanceDataSet(1, "Testing Driver", createMockReportSets(language),
				createMockScoreGrades(), createMockAdvisorItems(language));
	}

	/**
	 * Sixteen grades ordered from best to worst. The nine from A+ to C- are green, the six from D+
	 * to E- are amber, and F alone is red. The colour strings equal Constants.GREEN, AMBER and
	 * RED.
	 */
	private ArrayList<ScoreGrade> createMockScoreGrades() {
		ArrayList<ScoreGrade> scoreGrades=new ArrayList<ScoreGrade>();
		scoreGrades.add(new ScoreGrade("A+", "green"));
		scoreGrades.add(new ScoreGrade("A", "green"));
		scoreGrades.add(new ScoreGrade("A-", "green"));
		scoreGrades.add(new ScoreGrade("B+", "green"));
		scoreGrades.add(new ScoreGrade("B", "green"));
		scoreGrades.add(new ScoreGrade("B-", "green"));
		scoreGrades.add(new ScoreGrade("C+", "green"));
		scoreGrades.add(new ScoreGrade("C", "green"));
		scoreGrades.add(new ScoreGrade("C-", "green"));
		scoreGrades.add(new ScoreGrade("D+", "amber"));
		scoreGrades.add(new ScoreGrade("D", "amber"));
		scoreGrades.add(new ScoreGrade("D-", "amber"));
		scoreGrades.add(new ScoreGrade("E+", "amber"));
		scoreGrades.add(new ScoreGrade("E", "amber"));
		scoreGrades.add(new ScoreGrade("E-", "amber"));
		scoreGrades.add(new ScoreGrade("F", "red"));
		return scoreGrades;
	}

	/**
	 * The French branch yields seven items and the English branch nine. The third argument holds
	 * detail text. Several vehicle entries are joined with "*", and the English texts split a
	 * vehicle label from its advice with "::". An empty string means the item has no detail.
	 */
	private ArrayList<AdvisorItem> createMockAdvisorItems(String language) {
		ArrayList<AdvisorItem> advisorItems=new ArrayList<AdvisorItem>();

		// The check is case-sensitive, so "FR" or "Fr" falls through to the English content.
		if (language.startsWith("fr")) {
			advisorItems.add(new AdvisorItem("Coups de freins brusques",
					"Eviter les coups de freins brusques. Pour réaliser un bon score se référer aux objectifs pour les véhicules que vous avez conduit.",
					"FL Cascadia : Le bon score pour ce véhicule est de 2 coups de freins ou moins pour 100 km" + "*" +
							"KWT660 : Le bon score pour ce véhicule est de 1 coups de freins ou moins pour 100"));

			advisorItems.add(new AdvisorItem("Survitesse",
					"Attention aux excès de vitesse, en particulier dans les zones urbaines.",
					"FL Cascadia : L’objectif est de 100. Le bon score est de plus ou moins 3% temps passé sur objectif" + "*KWT660 : L’objectif est de 100. Le bon score est de plus ou moins 2% temps passé sur objectif"));
			advisorItems.add(new AdvisorItem("Surrégime",
					"Le surrégime moteur est déconseillé. Pour réaliser un bon score dans cette catégorie se référer aux objectifs",
					"FL Cascadia : L’objectif  plage régime moteur est de 1200. Bon score 2% du temps passé sur objectif  plage régime moteur " + "*" +
							"KWT660 : L’objectif  plage régime moteur est de 1300. Bon score 3% du temps passé sur objectif  plage régime moteur "));
			advisorItems.add(new AdvisorItem("Régulateur de vitesse",
					"Accélérer pour atteindre l’objectif vitesse avant d'activer le régulateur. Pour réaliser un bon score se référer aux objectifs",
					"FL Cascadia : Le bon score est de 4% du temps passé au-dessus du seuil sans activer le régulateur de vitesse" + "*" +
							"KWT660 : Le bon score est de 5% du temps passé au-dessus du seuil sans activer le régulateur de vitesse"));
			advisorItems.add(new AdvisorItem("Infractions",
					"Le coût des infractions est élevé, merci de vous conformer à la réglementation.",
					"Le bon score est de 0 infractions ou moins sur 7 jours"));
			advisorItems.add(new AdvisorItem("Moteur au ralenti", "Si vous êtes à l'arrêt pendant une longue période, merci de couper votre moteur",
					"FL Cascadia : Le bon score est 6% du temps passé à l’arrêt  avec moteur en marche" + "*" +
							"KWT660 : Le bon score est 5% du temps passé à l’arrêt  avec moteur en marche"));
			advisorItems.add(new AdvisorItem("Consommation",
					"Attention à votre consommation et votre vitesse. Pour obtenir un bon score vous devez atteindre les objectifs ci-dessus.",
					"FL Cascadia : L’objectif pour la conduite en ville est de 34, et conduite en dehors de la ville est de 25." + "*" +
							"KWT660 : L’objectif pour la conduite en ville est de 40, et conduite en dehors de la ville est de 33."));
		} else {
			// An empty detail string gives this item no detail text.
			advisorItems.add(new AdvisorItem("Pre/post Inspection", "Remember to complete the pre/post inspection checks at the start and end of each shift", ""));
			// This detail begins with the DRIVER_METRIC marker and "::" rather than a vehicle
			// label, unlike the others.
			advisorItems.add(new AdvisorItem("Signed Driver Logs", "Remember to sign and check the driver logs at the start and end of your shift",
					Constants.DRIVER_METRIC+"::" + "This is detailed advice for signed drivers logs"));
			advisorItems.add(new AdvisorItem("Late Arrival", "For some trips you did not arrive within the E.T.A window. Remember, if you’re going to miss a window contact the depot", ""));
			advisorItems.add(new AdvisorItem("Harsh Braking", "Braking hard is a sign that you were travelling too fast or did not anticipate a potential problem. Reduce your speed and keep your distance from other vehicles.",
					"New Merc Actros :: Good for this vehicle is 2 harsh brakes or less per 100km"+ "*" +
							"2010 Renault Premium :: Good for this vehicle is 2 harsh brakes or less per 100km"));
			advisorItems.add(new AdvisorItem("Acceleration", "Accelerate smoothly through the gears. Do not use cruise control to bring you back to your desired speed.", ""));
			advisorItems.add(new AdvisorItem("Over Revving", "Accelerate smoothly through the gears.",
					"FL Cascadia :: RPM Target is 1250. Good is 2% time or less over RPM target" + "*" +
							"KWT660 :: RPM Target is 1200. Good is 2% time or less over RPM target"));
			advisorItems.add(new AdvisorItem("Cruise Control", "Engage cruise control as soon as you’ve reached your desired speed.",
					"FL Cascadia :: Good is 3% time above threshold without engaging CC"+ "*" +
							"KWT660 :: Good is 2% time above threshold without engaging CC"));
			advisorItems.add(new AdvisorItem("Idling", "Switching off your engine when parking for more than 5 minutes will increase your idling score.",
					"FL Cascadia :: Good is 5% of time stationery with engine running"+ "*" +
							"KWT660 :: Good is 4% of time stationery with engine running"));
			advisorItems.add(new AdvisorItem("MPG", "Remember to keep RPM within range",
					"FL Cascadia :: Urban target is 30 mpg, Rural target is 35 mpg.  Good is 5% exceeding target "+ "*" +
							"KWT660 :: Urban target is 27 mpg, Rural target is 33 mpg.  Good is 5% exceeding target"));
		}
		
		return advisorItems;
	}

	private ArrayList<ReportSet> createMockReportSets(String language) {
		// Capacity two, matching the two reports added below.
		ArrayList<ReportSet> reportSets=new ArrayList<ReportSet>(2);
		// The short report goes in first and the long report second, so consumers find them at
		// indexes 0 and 1.
		reportSets.add(getShortPeriodReport(language));
		reportSets.add(getLongPeriodReport(language));
		return reportSets;
	}

	/**
	 * Builds the same-day report. It has three categories, and each one owns its own subcategory
	 * list. French input gives 1 compliance, 1 safety and 6 performance subcategories. Any other
	 * input gives 3, 2 and 5.
	 */
	private ReportSet getShortPeriodReport(String language) {
		ArrayList<PerformanceCategory> performanceCategories = new ArrayList<PerformanceCategory>();

		ArrayList<PerformanceSubCategory> complianceSubCategories=new ArrayList<PerformanceSubCategory>();
		ArrayList<PerformanceSubCategory> safetySubCategories=new ArrayList<PerformanceSubCategory>();
		ArrayList<PerformanceSubCategory> performanceSubCategories=new ArrayList<PerformanceSubCategory>();

		// Same case-sensitive "fr" prefix test as the advisor items, so both parts of the data set
		// switch language together.
		if (language.startsWith("fr")) {
			complianceSubCategories.add(new PerformanceSubCategory(4, 12, 41L));

			safetySubCategories.add(new PerformanceSubCategory(0, 0, 99L));

			performanceSubCategories.add(new PerformanceSubCategory(0, 7, 68L));
			performanceSubCategories.add(new PerformanceSubCategory(1, 4, 81L));
			performanceSubCategories.add(new PerformanceSubCategory(2, 4, 83L));
			performanceSubCategories.add(new PerformanceSubCategory(3, 13, 37L));
			performanceSubCategories.add(new PerformanceSubCategory(4, 6, 72L));
			performanceSubCategories.add(new PerformanceSubCategory(5, 6, 73L));
		} else {
			complianceSubCategories.add(new PerformanceSubCategory(0, 12, 40L));
			complianceSubCategories.add(new PerformanceSubCategory(1, 15, 30L));
			complianceSubCategories.add(new PerformanceSubCategory(2, 13, 35L));

			safetySubCategories.add(new PerformanceSubCategory(3, 0, 98L));
			safetySubCategories.add(new PerformanceSubCategory(4, 4, 82L));

			performanceSubCategories.add(new PerformanceSubCategory(5, 7, 65L));
			performanceSubCategories.add(new PerformanceSubCategory(4, 4, 81L));
			performanceSubCategories.add(new PerformanceSubCategory(6, 4, 83L));
			performanceSubCategories.add(new PerformanceSubCategory(7, 13, 36L));
			performanceSubCategories.add(new PerformanceSubCategory(8, 6, 71L));
		}
		
		// Categories are numbered 0, 1 and 2 and tagged with the Constants scoring keys. The two
		// null arguments and the trailing long are positional values of PerformanceCategory.
		performanceCategories.add(new PerformanceCategory(0, "COMPLIANCE",
				Constants.PERFORMANCE_SCORING_CATEGORY_COMPLIANCE, 15,
				null, null, complianceSubCategories, 25L));
		performanceCategories.add(new PerformanceCategory(1, "SAFETY",
				Constants.PERFORMANCE_SCORING_CATEGORY_SAFETY, 3,
				null, null, safetySubCategories, 83L));
		performanceCategories.add(new PerformanceCategory(2, "PERFORMANCE",
				Constants.PERFORMANCE_SCORING_CATEGORY_PERFORMANCE, 6,
				null, null, performanceSubCategories, 72L));
		
		// The slot that takes the leaderboard list in the long report is null here, so the
		// same-day report carries no leaderboard. new DateTime() stamps the report with the Joda
		// current time when the object is built.
		return new ReportSet("Today", "Since Midnight", 5, 4, 14, null, performanceCategories, null, new DateTime(),
				83L);
	}

	/**
	 * Same structure and language split as the short report, with its own subcategory figures. It
	 * adds a leaderboard and uses monthly labels.
	 */
	private ReportSet getLongPeriodReport(String language) {
		ArrayList<PerformanceCategory> performanceCategories = new ArrayList<PerformanceCategory>();

		ArrayList<PerformanceSubCategory> complianceSubCategories=new ArrayList<PerformanceSubCategory>();
		ArrayList<PerformanceSubCategory> safetySubCategories=new ArrayList<PerformanceSubCategory>();
		ArrayList<PerformanceSubCategory> performanceSubCategories=new ArrayList<PerformanceSubCategory>();

		if (language.startsWith("fr")) {
			complianceSubCategories.add(new PerformanceSubCategory(4, 15, 24L));

			safetySubCategories.add(new PerformanceSubCategory(0, 2, 85L));

			performanceSubCategories.add(new PerformanceSubCategory(0, 4, 77L));
			performanceSubCategories.add(new PerformanceSubCategory(1, 4, 78L));
			performanceSubCategories.add(new PerformanceSubCategory(2, 6, 71L));
			performanceSubCategories.add(new PerformanceSubCategory(3, 1, 92L));
			performanceSubCategories.add(new PerformanceSubCategory(4, 13, 38L));
			performanceSubCategories.add(new PerformanceSubCategory(5, 3, 86L));
		} else {
			complianceSubCategories.add(new PerformanceSubCategory(0, 13, 37L));
			complianceSubCategories.add(new PerformanceSubCategory(1, 15, 25L));
			complianceSubCategories.add(new PerformanceSubCategory(2, 13, 38L));

			safetySubCategories.add(new PerformanceSubCategory(3, 2, 85L));
			safetySubCategories.add(new PerformanceSubCategory(4, 4, 78L));

			performanceSubCategories.add(new PerformanceSubCategory(5, 4, 76L));
			performanceSubCategories.add(new PerformanceSubCategory(4, 4, 75L));
			performanceSubCategories.add(new PerformanceSubCategory(6, 1, 94L));
			performanceSubCategories.add(new PerformanceSubCategory(7, 13, 39L));
			performanceSubCategories.add(new PerformanceSubCategory(8, 3, 83L));
		}
		// Same category numbering and keys as the short report, so both reports can be matched
		// category by category.
		performanceCategories.add(new PerformanceCategory(0, "COMPLIANCE",
				Constants.PERFORMANCE_SCORING_CATEGORY_COMPLIANCE, 15,
				null, null, complianceSubCategories, 25L));
		performanceCategories.add(new PerformanceCategory(1, "SAFETY",
				Constants.PERFORMANCE_SCORING_CATEGORY_SAFETY, 3,
				null, null, safetySubCategories, 87L));
		performanceCategories.add(new PerformanceCategory(2, "PERFORMANCE",
				Constants.PERFORMANCE_SCORING_CATEGORY_PERFORMANCE, 10,
				null, null, performanceSubCategories, 48L));

		// Fourteen sample rows ranked 1 to 14, each tagged up, down or noChange through
		// RankProgress.
		ArrayList<LeaderboardItem> leaderBoardItems = new ArrayList<LeaderboardItem>();
		
		leaderBoardItems.add(new LeaderboardItem(1, RankProgress.up, "Liam Smith"));
		leaderBoardItems.add(new LeaderboardItem(2, RankProgress.up, "Jack Johnson"));
		leaderBoardItems.add(new LeaderboardItem(3, RankProgress.up, "Olivia Williams"));
		leaderBoardItems.add(new LeaderboardItem(4, RankProgress.down, "Emma Jones"));
		leaderBoardItems.add(new LeaderboardItem(5, RankProgress.down, "Mary Brown"));
		leaderBoardItems.add(new LeaderboardItem(6, RankProgress.up, "Ethan Davis"));
		leaderBoardItems.add(new LeaderboardItem(7, RankProgress.noChange, "Thomas Miller"));
		leaderBoardItems.add(new LeaderboardItem(8, RankProgress.noChange, "Emily Wilson"));
		leaderBoardItems.add(new LeaderboardItem(9, RankProgress.down, "Valerie Moore"));
		leaderBoardItems.add(new LeaderboardItem(10, RankProgress.down, "Michael Taylor"));
		leaderBoardItems.add(new LeaderboardItem(11, RankProgress.down, "Daniel Anderson"));
		leaderBoardItems.add(new LeaderboardItem(12, RankProgress.down, "Angelina Thomas"));
		leaderBoardItems.add(new LeaderboardItem(13, RankProgress.down, "Daniel Jackson"));
		leaderBoardItems.add(new LeaderboardItem(14, RankProgress.down, "James White"));
		
		// Passes the leaderboard in the eighth position, where the short report passes null. The
		// timestamp is again the construction time.
		return new ReportSet("Month", "Since the 1st of the month", 9,
				4, 14, null, performanceCategories, leaderBoardItems, new DateTime(), 78L);
	}
}
