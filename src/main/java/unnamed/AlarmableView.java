package unnamed;

/**
 * A view that can carry an alarm, known by its id.
 */
public interface AlarmableView {

	/**
	 * Sets the alarm id; null takes the alarm off.
	 */
	void setAlarm(String alarmId);
}
