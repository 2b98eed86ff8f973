/*
 * Flow collector that forwards each emitted value to one GroupScreen holder chosen by kind: 0 to
 * groupList, 1 to stateFlag, 2 to geofenceItems, 3 to admin, and any other kind to userList. Each
 * emit casts the value to the type its kind expects and returns Unit at once, so collection never
 * suspends here.
 */
package app.ui2;

import app.circles.AdminState;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.List;

public final class GroupScreenEmitter implements FlowCollector {
    public final int kind;
    public final GroupScreen screen;

    public GroupScreenEmitter(GroupScreen groupScreen, int i) {
        this.kind = i;
        this.screen = groupScreen;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // A value whose type does not match the kind throws ClassCastException from the
                // cast, ending the collection.
                List items = (List) obj;
                this.screen.groupList.postValue(items);
                break;
            case 1:
                Boolean flag = (Boolean) obj;
                this.screen.stateFlag.postValue(flag);
                break;
            case 2:
                List list = (List) obj;
                this.screen.geofenceItems.postValue(list);
                break;
            case 3:
                AdminState adminState = (AdminState) obj;
                // Admin state is set with setValue, not posted like the other cases.
                this.screen.admin.setValue(adminState);
                break;
            default:
                List list2 = (List) obj;
                this.screen.userList.postValue(list2);
                break;
        }
        return Unit.INSTANCE;
    }
}
