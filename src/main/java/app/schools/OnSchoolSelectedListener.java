package app.schools;

import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;

/**
 * Implemented by the host activity. Both school fragments cast their context to this type on
 * attach.
 */
public interface OnSchoolSelectedListener {
	/**
	 * Called when a school has been selected
	 *
	 * @param school The selected school
	 */
	void onSchoolSelected(DrivingSchool school);
}
